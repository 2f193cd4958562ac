/*
 * Runs one fastboot command, using MainFrame.fastbootPath and up to two arguments, and echoes its
 * merged output to the MainFrame output area. Success is judged per OperationEnum by scanning
 * lowercased output lines for keywords. As with the converter, MainFrame.operationSuccessFul is
 * cleared at start, set only by the monitor thread and cleared again on any failure. For GETVAR an
 * output line is also stored in MainFrame.getVarStringValue. For CUSTOMCOMMAND every message is
 * also copied into the shared MainFrame.customCommandBuffer, which the constructor empties.
 */
package selsalio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WorkerThread implements Runnable {

    /**
     * Picks the keyword rule the monitor thread applies to each output line.
     */
    private OperationEnum operationEnum;
    private String operation, secondVar, firstVar;
    /**
     * Non-null only for CUSTOMCOMMAND; appendToOutPut checks this to decide whether to copy each
     * message here.
     */
    private StringBuilder customCommandBuffer;

    public static enum OperationEnum {

        ERASE, FLASH, SHUTDOWN, REBOOT, GETVAR, CUSTOMCOMMAND
    };

    public WorkerThread(String operation, String firstVar, String secondVar, OperationEnum operationEnum) {
        this.operationEnum = operationEnum;
        this.operation = operation;
        this.firstVar = firstVar;
        this.secondVar = secondVar;
        if (this.operationEnum == OperationEnum.CUSTOMCOMMAND) {
            // This is the MainFrame buffer object itself, so clearing it drops the previous
            // command's captured text as soon as a new CUSTOMCOMMAND worker is constructed, before
            // run starts.
            customCommandBuffer = MainFrame.customCommandBuffer;
            customCommandBuffer.setLength(0);
        }
    }

    /**
     * Form with one argument after the operation; the missing second argument is passed as null,
     * which selects the two-part command in run.
     */
    public WorkerThread(String operation, String firstVar, OperationEnum operationEnum) {
        this(operation, firstVar, null, operationEnum);
    }

    /**
     * Always uses the REBOOT rule: new WorkerThread("reboot") runs "fastboot reboot" and succeeds
     * when a line contains "rebooting".
     */
    public WorkerThread(String operation) {
        this(operation, null, null, OperationEnum.REBOOT);
    }

    @Override
    public void run() {
        Process process = null;
        Thread monitor = null;
        MainFrame.operationSuccessFul = false;
        try {
            ProcessBuilder builder;
            // The command length follows which arguments are non-null, for example ("flash",
            // "boot", "boot.img") gives fastboot flash boot boot.img, and ("reboot", null, null)
            // gives fastboot reboot.
            if (secondVar != null) {//case: 3 vars
                builder = new ProcessBuilder(MainFrame.fastbootPath, operation, firstVar, secondVar);
                appendToOutPut("###Calling fastboot with: " + operation + " " + firstVar + " " + secondVar + "###");
            } else {//case: 1 or 2 vars
                if (firstVar != null) {//case: 2 vars
                    builder = new ProcessBuilder(MainFrame.fastbootPath, operation, firstVar);
                    appendToOutPut("###Calling fastboot with: " + operation + " " + firstVar + "###");
                } else {//case: 1 var
                    builder = new ProcessBuilder(MainFrame.fastbootPath, operation);
                    appendToOutPut("###Calling fastboot with: " + operation + "###");
                }
            }
            // Merging stderr lets the single reader below see the status lines that are matched,
            // whichever stream the process writes them to.
            builder.redirectErrorStream(true);
            System.out.println("starting process");
            process = builder.start();
            final InputStream input = process.getInputStream();
            monitor = new Thread(new Runnable() {

                @Override
                public void run() {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(input));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            appendToOutPut(line);
                            line = line.toLowerCase();
                            // Lines are already lowercased, so "OKAY" matches "okay"; for ERASE
                            // and FLASH both keywords must appear on the same line, for example
                            // "erasing 'cache'... okay".
                            switch (operationEnum) {
                                case ERASE:
                                    if (line.contains("erasing") && line.contains("okay")) {
                                        MainFrame.operationSuccessFul = true;
                                    }
                                    break;
                                case FLASH:
                                    if (line.contains("writing") && line.contains("okay")) {
                                        MainFrame.operationSuccessFul = true;
                                    }
                                    break;
                                case REBOOT:
                                    if (line.contains("rebooting")) {
                                        MainFrame.operationSuccessFul = true;
                                    }
                                    break;
                                case SHUTDOWN:
                                    // Any line containing "okay" counts for SHUTDOWN, with no
                                    // second keyword required.
                                    if (line.contains("okay")) {
                                        MainFrame.operationSuccessFul = true;
                                    }
                                    break;
                                case GETVAR:
                                    System.out.println("Inside getvar: " + line);
                                    // Each line without "finished" overwrites getVarStringValue,
                                    // so the last such line wins: output "version: 0.5" then
                                    // "finished. total time: 0.001s" leaves "version: 0.5",
                                    // lowercased.
                                    if(!line.contains("finished")){
                                        MainFrame.getVarStringValue = line;
                                        MainFrame.operationSuccessFul = true;
                                    }
                                    break;
                                case CUSTOMCOMMAND:
                                    // Any output line at all counts as success here; a command
                                    // that prints nothing leaves the flag false.
                                    MainFrame.operationSuccessFul = true;
                                    break;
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
                            // The separator also goes into customCommandBuffer when that buffer is
                            // in use.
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
            // Joining after waitFor ensures the last output lines, and any flag they set, are
            // handled before run returns.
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
        // Every message, including the "###Calling" header and the closing separator, is copied
        // into the custom command buffer with the same line separator.
        if (customCommandBuffer != null) {
            customCommandBuffer.append(msg + MainFrame.lineSep);
        }
    }
}
