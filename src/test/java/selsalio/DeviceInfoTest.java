/*
 * Checks, through ProgramHarness, that the program at start shows its eight tabs, copies the tool
 * files into Tools, scans the image folders and prints the device info, and that the Print device
 * info, Check connection and clear buttons work. All tests share one running program and one
 * device process started from stubs/, so a test that swaps the device variables, stops the device
 * or replaces the tool puts the default back in a finally block. Test order is not fixed, so each
 * test compares only the log text or device commands that appear after it begins.
 */
package selsalio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsalio.ProgramHarness.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Start, device info, check connection and the clear buttons. */
class DeviceInfoTest {

    /**
     * Expected in the log after the device info when security is on and the build mode is not ENG;
     * the tests check for it by substring.
     */
    private static final String WARNING = "ARE YOU SURE THAT THIS IS THE RIGHT TOOL FOR YOU?";
    /**
     * Read once right after start, before any test runs, so a later test's output or a click on
     * Clear text cannot change what the start test sees.
     */
    private static String startLog;

    @BeforeAll
    static void startProgram() throws Exception {
        // Random-byte images in both folders complete the FlashAll and Restore groups, so every
        // flash button starts enabled.
        start(Path.of("stubs/device.properties"), "IMGFiles/radio.img", "IMGFiles/hboot.img", "IMGFiles/recovery.img",
                "Nandroid/boot.img", "Nandroid/system.img", "Nandroid/data.img");
        startLog = log();
    }

    @Test
    void startShowsTheTabsCopiesTheToolsScansTheFoldersAndPrintsTheDeviceInfo() throws Exception {
        // The first tab pane found depth-first from the frame is the main one.
        JTabbedPane tabs = all(frame, JTabbedPane.class).get(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        assertEquals(List.of("Hboot,Radio & Rec", "Boot,Sys & Userdata", "Splash", "Kernel", "Full Zip",
                "Custom command", "Misc", "Live output"), titles);
        // Each line only has to appear somewhere in the start log; the order is not checked, and
        // the first line means the test expects to run on Linux.
        for (String line : new String[] {"Operating system: Linux.", "Tools folder and fastboot file(s) created.",
                "IMGFiles folder found.", "radio.img found.", "hboot.img found.", "recovery.img found.",
                "Hboot, radio & recovery files set - FlashAll button enabled.", "Nandroid folder found.",
                "All nandroid files set - Restore button enabled.", "STARTING PRINT OF DEVICE INFO.",
                "Print of device info SUCCESSFUL."}) {
            assertTrue(startLog.contains(line), line);
        }
        // Each copy must be executable and byte-for-byte equal to its source in stubs/Tools.
        for (String tool : new String[] {"fastboot.asc", "nbimgLinux"}) {
            Path copy = workDir.resolve("Tools").resolve(tool);
            assertTrue(Files.isExecutable(copy), tool);
            assertArrayEquals(Files.readAllBytes(Path.of("stubs/Tools", tool)), Files.readAllBytes(copy));
        }
    }

    @Test
    void printDeviceInfoAsksForEachVariableAndLogsItsValue() {
        // An index into deviceCommands, so the getvar calls made at start or by earlier tests are
        // left out of the comparison.
        int from = deviceCommands.size();
        int logFrom = log().length();
        String logged = runJob("Print device info", "Print of device info SUCCESSFUL");
        // The nine variables must be asked for in exactly this order.
        assertEquals(List.of("getvar:version-bootloader", "getvar:version-baseband", "getvar:version-main", "getvar:cid",
                "getvar:version-cpld", "getvar:product", "getvar:mid", "getvar:security", "getvar:build-mode"),
                deviceCommandsSince(from, command -> true));
        for (String line : new String[] {"SPL/hboot version: 1.23.0000.", "Radio version: 4.06.00.12.",
                "Main software version: 2.10.405.2.", "cid: smpl_001.", "cpld: none.", "product: sample.",
                "mid: sm9920000.", "security: off.", "build-mode: ship."}) {
            assertTrue(logged.contains(line), line);
        }
        // The warning would come after the success line, so half a second is given for it to show
        // up before checking that it did not.
        sleep(500);
        assertFalse(log().substring(logFrom).contains(WARNING));
    }

    @Test
    void versionsAreTheSecondWordOrEmptyTheCidIsCutAndTheWarningNeedsNeitherOffNorEng() throws Exception {
        // Neither security nor build-mode is set here; each case appends its own pair. Only the
        // first word of a version is expected, so "1.2 x" logs as "1.2", and the cid "ABCDEFGHIJ"
        // is expected lowercased and cut to eight characters, "abcdefgh".
        String variables = "version-bootloader=0.93.0001 (ship)\nversion-baseband=1.2 x\nversion-main=3.4 y\n"
                + "cid=ABCDEFGHIJ\nversion-cpld=7 z\nproduct=p\nmid=m\n";
        try {
            startDevice(variables(variables + "security=on\nbuild-mode=SHIP\n"));
            String logged = runJob("Print device info", "Print of device info SUCCESSFUL");
            assertTrue(logged.contains("SPL/hboot version: 0.93.0001."), logged);
            assertTrue(logged.contains("Radio version: 1.2."), logged);
            assertTrue(logged.contains("cid: abcdefgh."), logged);
            // With security on and build-mode SHIP, the warning must be the last thing in the log,
            // ended by a full stop and the line separator; await allows for it arriving after the
            // success line.
            await(() -> log().endsWith(WARNING + "." + MainFrame.lineSep), "the not-s-off warning");

            // Removing "3.4 y" leaves version-main empty, which must log as "Main software
            // version: ." with nothing before the full stop; build-mode ENG must suppress the
            // warning even though security is on.
            startDevice(variables(variables.replace("3.4 y", "") + "security=on\nbuild-mode=ENG\n"));
            int from = log().length();
            logged = runJob("Print device info", "Print of device info SUCCESSFUL");
            assertTrue(logged.contains("Main software version: ."), logged);
            sleep(500);
            assertFalse(log().substring(from).contains(WARNING));
        } finally {
            startDevice(Path.of("stubs/device.properties"));
        }
    }

    @Test
    void aDeviceThatDoesNotAnswerEndsInFailureWithinTheGetvarTimeLimit() throws Exception {
        // With no device process running, the getvar calls get no answer.
        stopDevice();
        try {
            long started = System.currentTimeMillis();
            String logged = runJob("Print device info", "PRINT OF DEVICE INFO FAILURE - PLEASE CHECK YOUR CONNECTION");
            // Failure must come in under 5700 ms, far below the 30000 ms that await would allow.
            assertTrue(System.currentTimeMillis() - started < 2700 + 3000, "took " + (System.currentTimeMillis() - started));
            assertFalse(logged.contains("SPL/hboot version"));
        } finally {
            startDevice(Path.of("stubs/device.properties"));
        }
    }

    @Test
    void checkConnectionReportsThatNoUsbDeviceIsConnectedOrEachListedSerial() throws Exception {
        // The copied tool is expected to report no device here.
        runJob("Check connection", "No fastboot device connected.");

        Path tool = workDir.resolve("Tools/fastboot.asc");
        byte[] fastboot = Files.readAllBytes(tool);
        try {
            // A shell script printing two tab-separated serial lines replaces the tool; each
            // serial must be logged as "<serial> Connected.". The real bytes are written back in
            // finally.
            Files.writeString(tool, "#!/bin/sh\nprintf 'R58M\\tfastboot\\n0123456789ABCDEF\\tfastboot\\n'\n");
            String logged = runJob("Check connection", "0123456789ABCDEF Connected.");
            assertTrue(logged.contains("R58M Connected."), logged);
        } finally {
            Files.write(tool, fastboot);
        }
    }

    @Test
    void clearButtonsEmptyTheLogAndTheLiveOutput() {
        // Clear text must empty only the log area; the live output still holds the calls made at
        // start, and it is emptied by its own button.
        click("Clear text");
        assertEquals("", log());
        assertFalse(MainFrame.outPut.getText().isEmpty());
        click("Clear \"Live output\"");
        assertEquals("", MainFrame.outPut.getText());
    }
}
