/*
 * Runs the external converter program named by MainFrame.converterPath with "-F" and the absolute
 * path of one image file, copies each line it prints into the shared MainFrame output area, and
 * reports the result through the static MainFrame.operationSuccessFul flag. The flag is cleared
 * when run starts and is set by a separate monitor thread that reads the merged output while run
 * blocks on the process. Any failure in run clears the flag again. Because run waits for the
 * process and then joins the monitor, the flag is settled by the time run returns.
 */
package selsalio;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConverterThread implements Runnable {

    private File bmpPath;

    public ConverterThread(File bmpPath) {
        this.bmpPath = bmpPath;
    }

    @Override
    public void run() {
        Process process = null;
        Thread monitor = null;
        // Resetting first keeps a success from an earlier run from carrying over; the flag stays
        // false unless the output matches.
        MainFrame.operationSuccessFul = false;
        try {
            ProcessBuilder builder = new ProcessBuilder(MainFrame.converterPath, "-F", bmpPath.getAbsolutePath());
            appendToOutPut("###Calling nbimg with: " + bmpPath.getName() + "###");
            // With stderr merged into stdout, one reader drains everything the process prints,
            // error text included.
            builder.redirectErrorStream(true);
            process = builder.start();
            final InputStream input = process.getInputStream();
            // Output is read on its own thread while this thread waits in waitFor, so a full
            // output pipe cannot stall the process.
            monitor = new Thread(new Runnable() {

                @Override
                public void run() {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(input));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            appendToOutPut(line);
                            // Matching is case-insensitive: "Done." or "DONE" both count, and no
                            // later line sets the flag back, so one match anywhere is enough.
                            line = line.toLowerCase();
                            if (line.contains("done")) {
                                MainFrame.operationSuccessFul = true;
                            }
                        }
                    } catch (Exception ex) {
                        System.out.println("monitor thread exception:\n" + ex.getMessage());
                        MainFrame.operationSuccessFul = false;
                    } finally {
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                            // Inside finally, the separator is printed even after a read error,
                            // but it is skipped if close throws.
                            appendToOutPut("********************************");
                        } catch (Exception ex) {
                            //Nothing
                        }
                    }
                }
            });
            System.out.println("Starting monitor thread");
            monitor.start();
            process.waitFor();
            // Joining after waitFor makes sure the monitor has consumed the output still buffered
            // when the process exits.
            monitor.join();
        } catch (Exception e) {
            if (process != null) {
                process.destroy();
            }
            // The monitor may still be reading what the process wrote: it is joined before the
            // flag is cleared, so that it cannot set the flag back to true.
            if (monitor != null) {
                try {
                    monitor.join();
                } catch (InterruptedException ex) {
                    //Nothing
                }
            }
            MainFrame.operationSuccessFul = false;
            if (e instanceof InterruptedException) {
                System.out.println("worker thread interrupted");
                // The InterruptedException cleared the interrupt status; it is set again for the
                // callers.
                Thread.currentThread().interrupt();
            } else {
                System.out.println("worker thread exception: " + e.getMessage());
            }
        }
    }

    private void appendToOutPut(String msg) {
        MainFrame.outPut.append(msg + MainFrame.lineSep);
        MainFrame.outPut.repaint();
    }
}
