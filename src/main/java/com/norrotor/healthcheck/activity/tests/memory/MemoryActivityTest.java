/*
 * Runs one memory health check picked by the test name: RAM amount and free share, internal or
 * default storage sizes, SD card presence and sizes, or a background read-write test on one
 * storage kind. onCreate compares testName with the TestNameEnum names and calls a run method with
 * an index code. The run methods read figures through RamInfo, DeviceStorage or SdCardInfo2 and
 * report through ResultHelper.sendResponse as a value string, a pass or fail, or a graded verdict.
 * The isThreshold flag, set in onCreate before the run call, makes the free-percentage branches
 * grade the number in threshold instead of returning it. Read-write tests show a progress screen
 * and hand the work to ReadWriteTask, whose result, or cancellation by the back key, ends the
 * test.
 */
package com.norrotor.healthcheck.activity.tests.memory;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

public class MemoryActivityTest extends AbstractActivity {

	/**
	 * Set true only by the three _FREE_PERCENTAGE test names, not the _PERCENTAGE_VALUE ones; when
	 * true, the free-percentage branches call threshold instead of sending the percentage as a
	 * value.
	 */
	private boolean isThreshold = false;
  /**
   * Pass limit in MB for runRAMTest; the bundle's "min" entry replaces it when present.
   */
  private int minRAMAvailable = Default.MEMORY_MIN_RAM_MB;
  /**
   * A free share at or below errorPercentage fails and one at or below warningPercentage warns;
   * the bundle's "warning" and "error" entries override both in threshold.
   */
  private int warningPercentage = Default.MEMORY_WARNING_PERCENTAGE;
  private int errorPercentage = Default.MEMORY_ERROR_PERCENTAGE;

  // Constants
  private final int FREE_SPACE = 0;
  private final int FREE_SPACE_PERCENT = 1;
  private final int TOTAL_SPACE = 2;
  private final int USED_SPACE = 3;
  /**
   * The SD card and RAM groups reuse the 0 to 3 codes of the storage group; a code only selects a
   * case inside the method it is passed to, so equal values in different groups never meet in one
   * switch.
   */
  private final int SDCARD_FREE_SIZE = 0;
  private final int SDCARD_FREE_SIZE_PERCENT = 1;
  private final int SDCARD_TOTAL_SIZE = 2;
  private final int SDCARD_USED_SIZE = 3;
  private final int RAM_FREE_VALUE = 0;
  private final int RAM_FREE_VALUE_PERCENT = 1;
  private final int RAM_TOTAL_VALUE = 2;
  private final int RAM_USED_VALUE = 3;

  /**
   * Both are set only by runReadWriteTest; onBackPressed checks readWriteTask for null because the
   * other tests leave it unset.
   */
  private ProgressBar readWriteProgressBar;
  private ReadWriteTask readWriteTask = null;

  /**
   * Tells ReadWriteTask which DeviceStorage read-write check to run.
   */
  private enum StorageType {
    INTERNAL,
    DEFAULT,
    SDCARD
  }

  /**
   * super.onCreate runs first, before anything reads testName or bundle. The branches are then
   * tried in order and the first name that matches runs its test.
   */
  @Override
	protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {

      // The enum name is the receiver of equals, so a null testName matches no branch and reaches
      // the final else instead of throwing.
      if (TestNameEnum.MEMORY_RAM_TEST.getTestName().equals(testName)) {
        runRAMTest();
      }

      // RAM
      else if (TestNameEnum.MEMORY_RAM_TOTAL_VALUE.getTestName().equals(testName)) {
        runRAM(RAM_TOTAL_VALUE);
      }
      else if (TestNameEnum.MEMORY_RAM_FREE_VALUE.getTestName().equals(testName)) {
        runRAM(RAM_FREE_VALUE);
      }
      else if (TestNameEnum.MEMORY_RAM_FREE_PERCENTAGE.getTestName().equals(testName)) {
        // This name grades the free share; the _PERCENTAGE_VALUE name on the next branch runs the
        // same code with isThreshold false and reports the number itself.
        isThreshold = true;
        runRAM(RAM_FREE_VALUE_PERCENT);
      }
      else if (TestNameEnum.MEMORY_RAM_FREE_PERCENTAGE_VALUE.getTestName().equals(testName)) {
        runRAM(RAM_FREE_VALUE_PERCENT);
      }
      else if (TestNameEnum.MEMORY_RAM_USED_VALUE.getTestName().equals(testName)) {
        runRAM(RAM_USED_VALUE);
      }

      // Internal storage
      else if (TestNameEnum.MEMORY_INTERNAL_STORAGE_FREE_VALUE.getTestName().equals(testName)) {
        // false selects internal storage and true the default storage in DeviceStorage.
        runMemoryStorage(FREE_SPACE, false);
      }
      else if (TestNameEnum.MEMORY_INTERNAL_STORAGE_USED_VALUE.getTestName().equals(testName)) {
        runMemoryStorage(USED_SPACE, false);
      }
      else if (TestNameEnum.MEMORY_INTERNAL_STORAGE_TOTAL_VALUE.getTestName().equals(testName)) {
        runMemoryStorage(TOTAL_SPACE, false);
      }
      else if (TestNameEnum.MEMORY_INTERNAL_STORAGE_FREE_PERCENTAGE.getTestName().equals(testName)) {
        isThreshold = true;
        runMemoryStorage(FREE_SPACE_PERCENT, false);
      }
      else if (TestNameEnum.MEMORY_INTERNAL_STORAGE_FREE_PERCENTAGE_VALUE.getTestName().equals(testName)) {
        runMemoryStorage(FREE_SPACE_PERCENT, false);
      }

      // Default storage
      else if (TestNameEnum.MEMORY_DEFAULT_STORAGE_FREE_VALUE.getTestName().equals(testName)) {
        runMemoryStorage(FREE_SPACE, true);
      }
      else if (TestNameEnum.MEMORY_DEFAULT_STORAGE_USED_VALUE.getTestName().equals(testName)) {
        runMemoryStorage(USED_SPACE, true);
      }
      else if (TestNameEnum.MEMORY_DEFAULT_STORAGE_TOTAL_VALUE.getTestName().equals(testName)) {
        runMemoryStorage(TOTAL_SPACE, true);
      }
      else if (TestNameEnum.MEMORY_DEFAULT_STORAGE_FREE_PERCENTAGE.getTestName().equals(testName)) {
        isThreshold = true;
        runMemoryStorage(FREE_SPACE_PERCENT, true);
      }
      else if (TestNameEnum.MEMORY_DEFAULT_STORAGE_FREE_PERCENTAGE_VALUE.getTestName().equals(testName)) {
        runMemoryStorage(FREE_SPACE_PERCENT, true);
      }

      // SD card
      else if (TestNameEnum.MEMORY_SDCARD_STATE.getTestName().equals(testName)) {
        runSDCardState();
      }
      else if (TestNameEnum.MEMORY_SDCARD_STORAGE_FREE_VALUE.getTestName().equals(testName)) {
        runSDCard(SDCARD_FREE_SIZE);
      }
      else if (TestNameEnum.MEMORY_SDCARD_STORAGE_USED_VALUE.getTestName().equals(testName)) {
        runSDCard(SDCARD_USED_SIZE);
      }
      else if (TestNameEnum.MEMORY_SDCARD_STORAGE_TOTAL_VALUE.getTestName().equals(testName)) {
        runSDCard(SDCARD_TOTAL_SIZE);
      }
      else if (TestNameEnum.MEMORY_SDCARD_STORAGE_FREE_PERCENTAGE.getTestName().equals(testName)) {
        isThreshold = true;
        runSDCard(SDCARD_FREE_SIZE_PERCENT);
      }
      else if (TestNameEnum.MEMORY_SDCARD_STORAGE_FREE_PERCENTAGE_VALUE.getTestName().equals(testName)) {
        runSDCard(SDCARD_FREE_SIZE_PERCENT);
      }

      // Read write test
      else if (TestNameEnum.MEMORY_INTERNAL_READ_WRITE_TEST.getTestName().equals(testName)) {
        // The two strings are LocalizedStrings keys for the title and instruction text of the
        // progress screen.
        runReadWriteTest(StorageType.INTERNAL, "MEMORY_INTERNAL_READ_WRITE_TEST",
            "MEMORY_INTERNAL_READ_WRITE_TEST_INSTRUCTION");
      }
      else if (TestNameEnum.MEMORY_DEFAULT_READ_WRITE_TEST.getTestName().equals(testName)) {
        runReadWriteTest(StorageType.DEFAULT, "MEMORY_DEFAULT_READ_WRITE_TEST",
            "MEMORY_DEFAULT_READ_WRITE_TEST_INSTRUCTION");
      }
      else if (TestNameEnum.MEMORY_SDCARD_READ_WRITE_TEST.getTestName().equals(testName)) {
        runReadWriteTest(StorageType.SDCARD, "MEMORY_SDCARD_READ_WRITE_TEST",
            "MEMORY_SDCARD_READ_WRITE_TEST_INSTRUCTION");
      }

      // If there's no test for the testName, quit the activity
      else {
        // A name that matches no branch ends the activity as cancelled with the not-implemented
        // reason.
        Helper.abortOrFailActivity(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_IMPLEMENTED);
      }

    } catch (Exception e) {
      // An exception thrown by any run method ends the activity through finishAndReportException.
      XLog.d("Exception in MemoryActivityTest.onCreate(): " + e.getMessage());
      e.printStackTrace();
      Helper.finishAndReportException(this, e);
    }
	}

  /**
   * Runs one DeviceStorage read-write check off the main thread while holding a partial wake lock,
   * then turns the Boolean result into the pass or fail response on the main thread.
   */
  private class ReadWriteTask extends AsyncTask<StorageType, Void, Boolean> {

    private PowerManager.WakeLock mWakeLock;
    private Context context;

    public ReadWriteTask(Context c) {
      context = c;
    }

    @Override
    protected Boolean doInBackground(StorageType... storageType) {
      try {
        switch (storageType[0]) {
          case INTERNAL:
            return DeviceStorage.internalReadWriteTest(context);
          case DEFAULT:
            return DeviceStorage.defaultReadWriteTest(context);
          case SDCARD:
            return DeviceStorage.sdcardReadWriteTest(context);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return false;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // take CPU lock to prevent CPU from going off if the user
      // presses the power button during the test
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      // The tag is this task's class name; the lock is released in onPostExecute or onCancelled,
      // so it is held until the task completes.
      mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
          getClass().getName());
      mWakeLock.acquire();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
      super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(Boolean read) {
      // Only the lock is released; the response for a cancelled test is sent by onBackPressed.
      mWakeLock.release();
    }

    @Override
    protected void onPostExecute(Boolean read) {
      mWakeLock.release();
      // true passes and false fails with the read-write reason; null is reported as SD card
      // unavailable.
      if (read != null) {
        if (read) {
          ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        } else {
          ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_READ_WRITE_FAILED, null, null);
        }
      } else { //something went wrong
        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SD_CARD_UNAVAILABLE, null, null);
      }
    }
  }

  // RAM part ------------------ START
  private void runRAMTest() {
    // Passes when available RAM in whole MB reaches the limit. With 300 MB available and a "min"
    // of 512 the test fails with REASON_FREE_RAM_TOO_LOW. readRamInfo returns -1 when the query
    // throws, which fails against any limit of 0 or more.
    try {
      // Retrieve the memory available on the phone
      int ramAvailable = new RamInfo(this).readRamInfo();

      if (bundle != null) {
        XLog.d("Bundle content: " + bundle.toString());

        // Min RAM needed for ram test to be passed
        if (bundle.containsKey("min")) {
          // The bundle value is read as a double and cast, so a "min" of 511.9 becomes 511.
          minRAMAvailable = (int) bundle.getDouble("min");
          XLog.d("minRAM passed as param: " + minRAMAvailable + " MB");
        } else {
          XLog.d("Using default minRamAvailable: " + minRAMAvailable  + " MB");
        }
      } else {
        XLog.d("No parameters passed to RAM test. Bundle is null.");
      }

      // Check if the available memory is sufficient
      boolean ramEnough = ramAvailable >= minRAMAvailable;
      XLog.d("RAM Available: " + ramAvailable + " RAM min. required: " + minRAMAvailable);

      if (ramEnough) {
        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
      } else {
        ResultHelper.sendResponse(
            this, ReturnCodes.CODE_RESULT_FAIL,
            ReturnCodes.REASON_FREE_RAM_TOO_LOW, null, null);
      }
    }
    catch (Exception e) {
      XLog.d("Exception: " + e.getMessage());
      e.printStackTrace();
      Helper.finishAndReportException(this, e);
    }
  }

  /**
   * For the free, total and used values, RamInfo (built with this activity) sends the response
   * itself. The percentage comes back as a number and is checked, graded or reported here, with -1
   * meaning the total RAM could not be read.
   */
  private void runRAM(int valueToReturn) {
    RamInfo ramInfo = new RamInfo(this, this);

    switch (valueToReturn) {
      case RAM_FREE_VALUE:
        ramInfo.getFreeSizeJSON();
        break;

      case RAM_FREE_VALUE_PERCENT:
        if (ramInfo.getFreeSizePercentageJSON() == -1) {
          ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_RAM_UNKNOWN_VALUE, null, null);
        } else if (isThreshold) {
          threshold(ramInfo.getFreeSizePercentageJSON());
        } else {
          // The rounded double is concatenated as is, so the text looks like "37.46%" or "40.0%".
          ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null,
              ramInfo.getFreeSizePercentageJSON() + "%", "string");
        }
        break;

      case RAM_TOTAL_VALUE:
        ramInfo.getTotalSizeJSON();
        break;

      case RAM_USED_VALUE:
        ramInfo.getUsedSizeJSON();
        break;
    }
  }

  // RAM part ------------------ END



  // DEVICE STORAGE part ----------- START

  private void runMemoryStorage(int valueToReturn, boolean isDefault) {
    // Sizes are sent as value strings with the "Go" suffix. The free percentage is either sent
    // with "%" or graded by threshold, depending on isThreshold.
    switch (valueToReturn) {
      case FREE_SPACE:
        ResultHelper.sendResponse(
            this, ReturnCodes.CODE_RESULT_VALUE, null, DeviceStorage.getFreeSpace(isDefault)+"Go", "string");
        break;

      case FREE_SPACE_PERCENT:
        if (isThreshold) {
          threshold(DeviceStorage.getFreeSpacePercentage(isDefault));
        } else {
          ResultHelper.sendResponse(
              activity, ReturnCodes.CODE_RESULT_VALUE, null, DeviceStorage.getFreeSpacePercentage(isDefault)+"%", "string");
        }
        break;

      case TOTAL_SPACE:
        ResultHelper.sendResponse(
            this, ReturnCodes.CODE_RESULT_VALUE, null, DeviceStorage.getTotalSpace(isDefault)+"Go", "string");
        break;

      case USED_SPACE:
        ResultHelper.sendResponse(
            this, ReturnCodes.CODE_RESULT_VALUE, null, DeviceStorage.getUsedSpace(isDefault)+"Go", "string");
        break;
    }
  }

  // DEVICE STORAGE part ----------- END



	// SD CARD part ------------ START

	private void runSDCardState() {
    // Fails with reader-not-present when there is no slot, passes when a card is inserted, and
    // otherwise fails as unavailable. Unlike runSDCard, a missing reader here counts as a failure,
    // not a cancellation.
    SdCardInfo2 sdcard = new SdCardInfo2(context);

    // No SD card slot available
    if (!sdcard.isSdCardReaderPresent()) {
      ResultHelper.sendResponse(
          this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SDCARD_READER_NOT_PRESENT, null, null);
    }
    // SD card slot available, check if card present
    else {
      // SD card present
      if (sdcard.isSdCardPresent()) {
        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
      }
      // SD card absent
      else {
        ResultHelper.sendResponse(
            this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SD_CARD_UNAVAILABLE,null, null);
      }
    }
	}

	private void runSDCard(int valueToReturn) {
    SdCardInfo2 sdcard = new SdCardInfo2(context);

		// A missing reader cancels the size tests, while a reader with no card fails them; only
		// with a card present are any sizes read.
		if (!sdcard.isSdCardReaderPresent()) {
      ResultHelper.sendResponse(
          this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SDCARD_READER_NOT_PRESENT, null, null);
    } else {
      if (!sdcard.isSdCardPresent()) {
      ResultHelper.sendResponse(
          this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SD_CARD_UNAVAILABLE, null, null);
      } else {
        // SD card is present, we can run the test
        switch (valueToReturn) {
          case SDCARD_FREE_SIZE:
            ResultHelper.sendResponse(
                this, ReturnCodes.CODE_RESULT_VALUE, null, sdcard.getFreeSize()+"Go", "string");
            break;

          case SDCARD_FREE_SIZE_PERCENT:
            if (isThreshold){
              // The percentage is read from SdCardInfo2 only after the reader and card checks
              // above have passed.
              threshold(sdcard.getFreeSizePercentage());
            } else {
              ResultHelper.sendResponse(
                  activity, ReturnCodes.CODE_RESULT_VALUE, null, sdcard.getFreeSizePercentage()+"%", "string");
            }
            break;

          case SDCARD_TOTAL_SIZE:
            ResultHelper.sendResponse(
                this, ReturnCodes.CODE_RESULT_VALUE, null, sdcard.getTotalSize()+"Go", "string");
            break;

          case SDCARD_USED_SIZE:
            ResultHelper.sendResponse(
                this, ReturnCodes.CODE_RESULT_VALUE, null, sdcard.getUsedSize()+"Go", "string");
            break;

          default:
            // Reached only for a code outside the four SDCARD_ values; onCreate passes only those
            // four.
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_FOUND, null, null);
            break;
        }
      }
    }
	}

	// SD CARD part ------------ END

  @Override
  protected void onPause() {
	  super.onPause();
  }

  /**
   * Grades a free percentage against errorPercentage first, then warningPercentage, after applying
   * any bundle overrides. With error 10 and warning 20, 8.5 fails, 10 fails, 15 warns, 20 warns
   * and 20.01 passes. When the error limit is at or above the warning limit, no value reaches the
   * warning branch.
   */
  private void threshold(double value) {
    if (bundle != null) {
      XLog.d("Bundle content: " + bundle.toString());

      if (bundle.containsKey("warning")) {
        // The cast truncates, so a "warning" of 19.9 becomes 19.
        warningPercentage = (int) bundle.getDouble("warning");
      }

      if (bundle.containsKey("error")) {
        errorPercentage = (int) bundle.getDouble("error");
      }

      XLog.d("Warning Percentage: " + warningPercentage + "%");
      XLog.d("Error Percentage: " + errorPercentage + "%");
    } else {
      XLog.d("No specific threshold passed");
    }

    if (value <= errorPercentage) {
      ResultHelper.sendResponse(
          this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_FREE_MEMORY_TOO_LOW, null, null);
    } else if (value > errorPercentage && value <= warningPercentage) {
      ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_WARNING, ReturnCodes.REASON_FREE_MEMORY_WARNING, null, null);
    } else {
      ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
    }
  }


  /**
   * requestWindowFeature must come before setContentView, because Android throws once content has
   * been added; this is why the window setup precedes building the layout. The task is started
   * last so the screen is already set when the check begins.
   */
  private void runReadWriteTest(StorageType storageType, String titleLabelName, String instructionLabelName) {
    String lang = TestLauncher.language;
    String testTitle = LocalizedStrings.getString(lang, titleLabelName);
    String[] instructions = {LocalizedStrings.getString(lang, instructionLabelName)};

    try {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);

      LinearLayout mainLinearLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY,
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      TextView testTitleTextView = BuildViewHelper.createTextView(this, testTitle, Gravity.CENTER, 30, Color.WHITE);
      TextView instructionsTextView = BuildViewHelper.createTextView(this, instructions[0], Gravity.CENTER, 15, Color.WHITE);

      mainLinearLayout.addView(testTitleTextView);
      mainLinearLayout.addView(instructionsTextView);

      setContentView(mainLinearLayout);

      // The bar is indeterminate because the task reports no progress, only a final result.
      readWriteProgressBar = new ProgressBar(context);
      readWriteProgressBar.setIndeterminate(true);
      mainLinearLayout.addView(readWriteProgressBar);

      readWriteTask = new ReadWriteTask(context);
      // The storage type becomes the first argument of doInBackground.
      readWriteTask.execute(storageType);
    } catch (Exception e) {
      XLog.d("Exception: " + e.getMessage());
      e.printStackTrace();
      Helper.finishAndReportException(this, e);
    }
  }

  /**
   * Back is handled only for the three read-write tests, and super.onBackPressed is never called,
   * so on any other test the key does nothing here. testName is the receiver of equals, so a null
   * name throws and is reported through the catch block.
   */
  @Override
  public void onBackPressed() {
    try {
      if (testName.equals(TestNameEnum.MEMORY_INTERNAL_READ_WRITE_TEST.getTestName())
          || testName.equals(TestNameEnum.MEMORY_SDCARD_READ_WRITE_TEST.getTestName())
          || testName.equals(TestNameEnum.MEMORY_DEFAULT_READ_WRITE_TEST.getTestName())) {

        if (readWriteTask != null && readWriteTask.getStatus() != AsyncTask.Status.FINISHED) {
          // A cancelled task ends in onCancelled, which releases the wake lock, instead of
          // onPostExecute, so it sends no second response after this one.
          readWriteTask.cancel(true);
        }

        // The back-key failure is sent right after the cancel request.
        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
      }
    } catch (Exception e) {
      XLog.d("Exception: " + e.getMessage());
      e.printStackTrace();
      Helper.finishAndReportException(this, e);
    }
  }
}
