/*
 * Reads CPU figures on Linux in three ways. The core count comes from the cpuN entries under
 * /sys/devices/system/cpu. A usage percentage comes from the User and System fields of one run of
 * top. A load fraction comes from two /proc/stat samples taken a second apart. On a caught
 * exception the methods return 1, 0 and 0 respectively; the first two catch any exception, the
 * third only IOException.
 */
package com.norrotor.healthcheck.activity.tests.general;

import com.norrotor.healthcheck.utils.XLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public class CPU {
    public int getNumOfCpus(){
        int numOfCPU = 1;
        try {
            class CPUFilter implements FileFilter {
                @Override
                public boolean accept(File file) {
                    // Matches only "cpu" followed by exactly one digit, e.g. cpu0 to cpu9;
                    // cpufreq, cpuidle and cpu10 do not match.
                    if (Pattern.matches("cpu[0-9]", file.getName())) {
                        return true;
                    }
                    return false;
                }
            }

            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CPUFilter());

            // If listFiles returns null, this line throws, the exception is caught, and the count
            // stays 1.
            numOfCPU = files.length;
        }catch (Exception e){
            e.printStackTrace();
        }
        return numOfCPU;
    }

    /**
     *
     * @return total cpu usage by user & system
     */
    public int getCpuUsage(){
        int cpu = 0;
        Process process = null;
        try {
            // Executes the command.
            //For linux /toybox/toolbox -m max-lines –d delay –n iterations: get 1 output
            process = Runtime.getRuntime().exec("top -m 15 -d 1 -n 1");

            // Reads stdout.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();

            // Only the first line containing both "User" and "System" is used.
            while (line != null) {
                if (line.contains("User") && line.contains("System")) {
                    XLog.d("This line contains 'User' and 'System': " + line);
                    // Each value runs from just past its keyword to the next '%'; e.g. "User 5%,
                    // System 3%" gives " 5" and " 3", which are trimmed and summed to 8.
                    String User = line.substring(line.indexOf("User") + 4, line.indexOf("%", line.indexOf("User") + 4));
                    XLog.d("User usage: " + User + "%");
                    String System = line.substring(line.indexOf("System") + 6, line.indexOf("%", line.indexOf("System") + 6));
                    XLog.d("System usage: " + System + "%");
                    cpu = Integer.parseInt(User.trim()) + Integer.parseInt(System.trim());
                    break;
                }
                line = reader.readLine();
            }

            // Waits for the command to finish.
            process.waitFor();

        } catch (Exception e) {
            XLog.d("CPU time exception caught: " + e.toString());
            e.printStackTrace();
        } finally {
            // Also closes the process's streams, so the reader's descriptors are freed.
            if (process != null) {
                process.destroy();
            }
        }
        // 0 when no such line appears or when any step throws.
        return cpu;
    }

    /**
     *
     * @return the current CPU load
     */
    public float getCpuUsage2(){
        try {
            // get first uptime readings
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");

            String load = reader.readLine();
            XLog.d("Load line: " + load);
            // Splits the aggregate first line on single spaces. In the usual "cpu  user nice
            // system idle iowait irq softirq ..." layout, the double space leaves an empty token
            // at index 1. So index 5 is idle, and indexes 2-4 and 6-8 are the busy fields.
            String[] toks = load.split(" ");

            long idle1 = Long.parseLong(toks[5]);
            XLog.d("idle1: " + idle1);
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            XLog.d("cpu1: " + cpu1);
            try {
                // The second sample is taken a second later; only the differences between the two
                // samples matter.
                Thread.sleep(1000);
            } catch (Exception e) {
                XLog.d("readCpu2(): thread sleep exception");
            }

            // Rewinds and rereads the same first line for the second sample.
            reader.seek(0);
            load = reader.readLine();
            reader.close();

            toks = load.split(" ");

            long idle2 = Long.parseLong(toks[5]);
            XLog.d("idle2: " + idle2);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            XLog.d("cpu2: " + cpu2);

            // Busy delta over total delta; e.g. busy 1000→1100 and idle 4000→4300 give 100/400 =
            // 0.25.
            return (float)(cpu2 - cpu1) / ((cpu2+idle2) - (cpu1+idle1));

        } catch (IOException ex) {
            XLog.d("Exception: " + ex.toString());
            ex.printStackTrace();
        }
        // Reached only after an IOException; other exceptions, such as a parse failure, are not
        // caught here.
        return 0;
    }
}
