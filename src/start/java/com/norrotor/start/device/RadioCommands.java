/*
 * Applies one command at a time to the device's radios and telephony state through Robolectric
 * shadows, system settings and broadcasts, and can serve a page over HTTP on the loopback
 * interface. run matches the verb, handles simple verbs inline and hands NFC, Bluetooth, SMS and
 * serving to helpers, then calls host.settle() before reporting the verb handled. Two pieces of
 * state outlive a call: the SMS content provider, registered on first use, and the page server,
 * replaced by each serve.
 */
package com.norrotor.start.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.norrotor.start.DeviceCommands;
import com.norrotor.start.Host;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The radios of the device (Wi-Fi, mobile data, telephony, SMS, NFC, Bluetooth, airplane mode),
 * set through Robolectric's shadows, and a page server on this machine for the load-URL and
 * speed tests.
 */
public class RadioCommands implements DeviceCommands {

  /**
   * One line per command form, printed in this order by help.
   */
  private static final String[] HELP = {
      "  wifi on|off                        Wi-Fi enabled state",
      "  wifi scan SSID[:LEVEL] ...         scan results, then the scan-results broadcast",
      "  data on [wifi|mobile] [sub=lte|umts|edge|...] | data off   active network and data state",
      "  data activity none|in|out|inout|dormant",
      "  signal ASU                         GSM signal strength (0..31, 99 unknown)",
      "  operator MCCMNC                    network operator, e.g. 20801",
      "  sim ready|absent|unknown|pin|puk|locked [SLOT2-STATE]   SIM state; a second state makes a dual-SIM phone",
      "  phone gsm|cdma|sip|none            phone type",
      "  call idle|offhook|ringing          call state (tells call-state listeners)",
      "  nfc on|off|absent                  NFC hardware and state;  nfc tag: a tag is held to the phone",
      "  bt on|off|absent                   Bluetooth adapter state (broadcast as the system does)",
      "  bt found NAME [ADDRESS]            discovery finds a device",
      "  sms add inbox|sent BODY... [date=MS]   a row in the SMS store",
      "  sms receive FROM BODY...           an incoming SMS broadcast",
      "  sms sent ok|fail                   the send result of the last SMS the app sent",
      "  airplane on|off                    airplane mode",
      "  serve [BYTES]                      a page on this machine; prints its URL (for testUrl)",
  };

  /**
   * Created and registered under the sms authority on the first sms add; later adds reuse it, so
   * rows accumulate across commands.
   */
  private SmsStore smsStore;
  /**
   * The server from the latest serve, stopped before a new one starts so at most one runs.
   */
  private HttpServer server;

  @Override
  public boolean run(Host host, String verb, String[] args, PrintStream out) throws Exception {
    if (verb.equals("help")) {
      for (String line : HELP) {
        out.println(line);
      }
      // Help prints its lines yet reports the verb as not handled, as for any verb outside the
      // list below.
      return false;
    }
    if (!Arrays.asList("wifi", "data", "signal", "operator", "sim", "phone", "call", "nfc", "bt", "sms", "airplane", "serve")
        .contains(verb)) {
      return false;
    }
    Application app = RuntimeEnvironment.getApplication();
    TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
    // With no arguments arg is empty, so each equals test below is simply false; e.g. wifi alone
    // turns Wi-Fi off.
    String arg = args.length > 0 ? args[0] : "";
    switch (verb) {
      case "wifi":
        WifiManager wifi = app.getSystemService(WifiManager.class);
        if (arg.equals("scan")) {
          List<ScanResult> results = new ArrayList<>();
          // Each argument after scan is SSID or SSID:LEVEL; e.g. Home:-70 gives SSID Home at -70,
          // and Home alone defaults to -50.
          for (int i = 1; i < args.length; i++) {
            String[] ssidLevel = args[i].split(":");
            ScanResult result = new ScanResult();
            result.SSID = ssidLevel[0];
            result.level = ssidLevel.length > 1 ? Integer.parseInt(ssidLevel[1]) : -50;
            results.add(result);
          }
          shadowOf(wifi).setScanResults(results);
          // Results are set first so a receiver of the scan-results broadcast reads the new list.
          app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
          out.println("wifi scan results: " + (args.length - 1) + " network(s), broadcast sent");
        } else {
          wifi.setWifiEnabled(arg.equals("on"));
          out.println("wifi enabled: " + wifi.isWifiEnabled());
        }
        break;
      case "data":
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        if (arg.equals("activity")) {
          // The list order matches the DATA_ACTIVITY constants, none 0 through dormant 4; an
          // unknown word gives -1, passed on unchanged.
          int activity = Arrays.asList("none", "in", "out", "inout", "dormant").indexOf(args[1]);
          shadowOf(telephony).setDataActivity(activity);
          out.println("data activity: " + args[1]);
        } else if (arg.equals("on")) {
          // Any argument equal to wifi makes the connection Wi-Fi, otherwise mobile; the subtype
          // is recorded either way.
          boolean overWifi = Arrays.asList(args).contains("wifi");
          int subtype = TelephonyManager.NETWORK_TYPE_LTE;
          for (String a : args) {
            if (a.startsWith("sub=")) {
              // sub=NAME is looked up by reflection, e.g. sub=umts gives NETWORK_TYPE_UMTS; a name
              // with no such field throws NoSuchFieldException out of run.
              subtype = TelephonyManager.class.getField("NETWORK_TYPE_" + a.substring(4).toUpperCase()).getInt(null);
            }
          }
          NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
              overWifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED);
          // The same info becomes the active network and the network of its type, and telephony
          // reports data connected with the subtype as both network and data network type.
          shadowOf(connectivity).setActiveNetworkInfo(info);
          shadowOf(connectivity).setNetworkInfo(info.getType(), info);
          shadowOf(telephony).setDataState(TelephonyManager.DATA_CONNECTED);
          shadowOf(telephony).setNetworkType(subtype);
          shadowOf(telephony).setDataNetworkType(subtype);
          out.println("data connected over " + (overWifi ? "wifi" : "mobile, network type " + subtype));
        } else {
          shadowOf(connectivity).setActiveNetworkInfo(null);
          // The device keeps its mobile and Wi-Fi networks, disconnected (setActiveNetworkInfo(null) drops them all).
          for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
          }
          shadowOf(telephony).setDataState(TelephonyManager.DATA_DISCONNECTED);
          out.println("data disconnected, no active network");
        }
        break;
      case "signal":
        int asu = Integer.parseInt(arg);
        // GSM RSSI in dBm is 2*ASU - 113, e.g. ASU 20 gives -73 dBm; ASU 99 becomes
        // Integer.MAX_VALUE, the unavailable value, with bit error rate 0.
        CellSignalStrengthGsm gsm = new CellSignalStrengthGsm(asu == 99 ? Integer.MAX_VALUE : 2 * asu - 113, 0, Integer.MAX_VALUE);
        shadowOf(telephony).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), gsm,
            new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        out.println("signal strength: " + asu + " ASU (" + (2 * asu - 113) + " dBm)");
        break;
      case "operator":
        // Network and SIM operator get the same MCCMNC string.
        shadowOf(telephony).setNetworkOperator(arg);
        shadowOf(telephony).setSimOperator(arg);
        out.println("network operator: " + arg);
        break;
      case "sim":
        // Each argument is one slot, so e.g. sim ready absent makes a two-slot phone with slot 0
        // ready and slot 1 absent; the slot-less state follows the first argument.
        shadowOf(telephony).setPhoneCount(args.length);
        for (int slot = 0; slot < args.length; slot++) {
          shadowOf(telephony).setSimState(slot, simState(args[slot]));
        }
        shadowOf(telephony).setSimState(simState(arg));
        out.println("SIM state: " + String.join(", ", args) + " (" + args.length + " slot(s))");
        break;
      case "phone":
        int type = Arrays.asList("none", "gsm", "cdma", "sip").indexOf(arg);
        shadowOf(telephony).setPhoneType(type);
        out.println("phone type: " + arg + " (" + type + ")");
        break;
      case "call":
        // Index order matches CALL_STATE_IDLE 0, RINGING 1, OFFHOOK 2, not the order in the help
        // text; an optional second argument is the incoming number.
        int state = Arrays.asList("idle", "ringing", "offhook").indexOf(arg);
        shadowOf(telephony).setCallState(state, args.length > 1 ? args[1] : "");
        out.println("call state: " + arg);
        break;
      case "nfc":
        nfc(app, args, out);
        break;
      case "bt":
        bluetooth(app, args, out);
        break;
      case "sms":
        sms(app, args, out);
        break;
      case "airplane":
        // The setting is written before the broadcast so receivers reading AIRPLANE_MODE_ON see
        // the new value.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, arg.equals("on") ? 1 : 0);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", arg.equals("on")));
        out.println("airplane mode: " + arg);
        break;
      default:
        serve(args, out);
        break;
    }
    // Every handled verb ends with host.settle() before reporting true.
    host.settle();
    return true;
  }

  private static int simState(String name) {
    // Index order matches SIM_STATE_UNKNOWN 0 through READY 5; an unknown name gives -1.
    return Arrays.asList("unknown", "absent", "pin", "puk", "locked", "ready").indexOf(name);
  }

  private void nfc(Application app, String[] args, PrintStream out) {
    if (args[0].equals("tag")) {
      // The system hands the tag to the activity that enabled foreground dispatch (single top).
      Activity listening = shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity();
      if (listening == null) {
        out.println("NFC tag held to the phone: no activity dispatches tags");
        return;
      }
      // The mock tag goes as EXTRA_TAG on a TAG_DISCOVERED intent straight to the activity's
      // onNewIntent, not through a broadcast.
      Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
      InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(listening, tag);
      out.println("NFC tag held to the phone, handed to " + listening.getClass().getSimpleName());
      return;
    }
    boolean present = !args[0].equals("absent");
    // Presence is set as a package feature and as hardware before the adapter is fetched; the
    // enabled flag is set only when present, so absent touches no adapter.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, present);
    ShadowNfcAdapter.setNfcHardwareExists(present);
    if (present) {
      shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(args[0].equals("on"));
    }
    out.println("NFC: " + args[0]);
  }

  private void bluetooth(Application app, String[] args, PrintStream out) {
    if (args[0].equals("found")) {
      // Without an address a fixed default is used, so repeated finds without one report the same
      // device.
      String address = args.length > 2 ? args[2] : "00:11:22:33:44:55";
      BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
      shadowOf(device).setName(args[1]);
      app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
      out.println("Bluetooth device found: " + args[1] + " " + address);
      return;
    }
    // Support must be set before getDefaultAdapter, which returns null when Bluetooth is
    // unsupported, so absent ends at the null check.
    org.robolectric.shadows.ShadowBluetoothAdapter.setIsBluetoothSupported(!args[0].equals("absent"));
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    if (adapter == null) {
      out.println("Bluetooth: absent");
      return;
    }
    // Any word but on means STATE_OFF; the shadow state is set before the broadcast so receivers
    // reading the adapter agree with EXTRA_STATE.
    int state = args[0].equals("on") ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
    shadowOf(adapter).setState(state);
    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    out.println("Bluetooth: " + args[0] + " (state broadcast sent)");
  }

  private void sms(Application app, String[] args, PrintStream out) throws Exception {
    switch (args[0]) {
      case "add":
        if (smsStore == null) {
          smsStore = new SmsStore();
          ShadowContentResolver.registerProviderInternal("sms", smsStore);
        }
        long date = System.currentTimeMillis();
        List<String> words = new ArrayList<>();
        // Arguments after the box name form the body, joined with single spaces, except date=MS,
        // which replaces the current time; e.g. sms add inbox hi there date=1000 stores hi there
        // dated 1000.
        for (int i = 2; i < args.length; i++) {
          if (args[i].startsWith("date=")) {
            date = Long.parseLong(args[i].substring(5));
          } else {
            words.add(args[i]);
          }
        }
        smsStore.add(args[1], String.join(" ", words), date);
        out.println("SMS store: " + args[1] + " now holds " + smsStore.count(args[1]) + " message(s)");
        break;
      case "receive":
        // Everything after the sender is the body, sent as one PDU in the pdus extra with format
        // 3gpp.
        String body = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
            .putExtra("pdus", new Object[] {deliverPdu(args[1], body)}).putExtra("format", "3gpp"));
        out.println("SMS received from " + args[1] + ": " + body);
        break;
      default:
        // An ordered broadcast carries an initial result code, which receivers read as RESULT_OK
        // or the generic failure code; any word but ok means failure.
        int code = args[1].equals("ok") ? Activity.RESULT_OK : SmsManager.RESULT_ERROR_GENERIC_FAILURE;
        app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, code, null, null);
        out.println("SMS send result: " + args[1]);
        break;
    }
  }

  /** A GSM SMS-DELIVER PDU (7-bit default alphabet) as the radio hands it over. */
  private static byte[] deliverPdu(String from, String body) {
    ByteArrayOutputStream pdu = new ByteArrayOutputStream();
    // Only a plus sign is removed; every remaining character is treated as a decimal digit.
    String digits = from.replace("+", "");
    pdu.write(0x00); // no SMSC address
    pdu.write(0x04); // SMS-DELIVER
    // The sender's length field counts digits, not bytes.
    pdu.write(digits.length());
    pdu.write(0x91);
    // Digits are packed two per byte, low nibble first, padded with F when odd; e.g. 123 gives
    // 0x21 then 0xF3.
    for (int i = 0; i < digits.length(); i += 2) {
      int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
      pdu.write((high << 4) | (digits.charAt(i) - '0'));
    }
    pdu.write(0x00); // protocol identifier
    pdu.write(0x00); // 7-bit default alphabet
    pdu.write(new byte[] {0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00}, 0, 7); // 2026-12-12 12:00:00
    // The user-data length counts characters, not packed bytes.
    pdu.write(body.length());
    int bits = 0;
    int pending = 0;
    // Each character, masked to 7 bits, is placed above the pending bits and whole bytes are
    // flushed low byte first; e.g. hi, 0x68 and 0x69, packs to 0xE8 then 0x34, the last written as
    // a partial byte below.
    for (char c : body.toCharArray()) {
      pending |= (c & 0x7F) << bits;
      bits += 7;
      while (bits >= 8) {
        pdu.write(pending & 0xFF);
        pending >>>= 8;
        bits -= 8;
      }
    }
    if (bits > 0) {
      pdu.write(pending & 0xFF);
    }
    return pdu.toByteArray();
  }

  private void serve(String[] args, PrintStream out) throws Exception {
    // The page is that many zero bytes, 1 MiB by default.
    byte[] page = new byte[args.length > 0 ? Integer.parseInt(args[0]) : 1024 * 1024];
    if (server != null) {
      server.stop(0);
    }
    // Port 0 lets the system pick a free port on the loopback address, which the printed URL then
    // reports.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(200, page.length);
      try (OutputStream body = exchange.getResponseBody()) {
        body.write(page);
      }
    });
    server.start();
    out.println("serving " + page.length + " bytes at http://127.0.0.1:" + server.getAddress().getPort() + "/");
  }

  /** The device's SMS store (content://sms/inbox, content://sms/sent), newest first. */
  private static final class SmsStore extends ContentProvider {
    /**
     * Rows per box name in insertion order, each holding id, body and date in the cursor's column
     * order.
     */
    private final Map<String, List<Object[]>> boxes = new HashMap<>();

    void add(String box, String body, long date) {
      // The id is the box's row count before this add plus one, so each box numbers its rows from
      // 1 on its own.
      boxes.computeIfAbsent(box, b -> new ArrayList<>()).add(new Object[] {count(box) + 1, body, date});
    }

    int count(String box) {
      return boxes.containsKey(box) ? boxes.get(box).size() : 0;
    }

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      List<Object[]> rows = new ArrayList<>(boxes.getOrDefault(uri.getLastPathSegment(), new ArrayList<>()));
      rows.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "body", "date"});
      for (Object[] row : rows) {
        cursor.addRow(row);
      }
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
    }
  }
}
