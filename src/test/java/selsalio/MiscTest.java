/*
 * Checks the Misc tab's reboot, shutdown and erase jobs by the commands the device program
 * receives, and which controls stay disabled once the device info at start is done. The program is
 * started with no image files, so every control that needs a file stays disabled. Each test notes
 * the command count first and drops getvar queries, so the info queries made at start or by
 * earlier tests don't count. Radio buttons and checkboxes a test changes are set back in finally.
 */
package selsalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsalio.ProgramHarness.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Reboot, shutdown and erase on the Misc tab. */
class MiscTest {

    @BeforeAll
    static void startProgram() throws Exception {
        // No image files are created, so no file slot is filled.
        start(Path.of("stubs/device.properties"));
    }

    private static List<String> commandsSince(int from) {
        return deviceCommandsSince(from, command -> !command.startsWith("getvar:"));
    }

    @Test
    void afterTheDeviceInfoAtStartTheControlsWithoutAFileStayDisabled() {
        // Every disabled control is cast to a button, so the command text field is expected to be
        // enabled; the texts are sorted, so the order in the window does not matter.
        List<String> disabled = enabledStates().entrySet().stream().filter(state -> !state.getValue())
                .map(state -> ((AbstractButton) state.getKey()).getText()).sorted().collect(Collectors.toList());
        assertEquals(List.of("Erase system+userdata+cache  -->", "Flash All / Restore Nandroid", "Flash Kernel", "Flash SPL",
                "Flash all", "Flash boot", "Flash radio", "Flash recovery", "Flash splash", "Flash system", "Flash userdata",
                "Flash zip", "hboot/SPL", "radio"), disabled);
    }

    @Test
    void rebootGoesToTheBootloaderOrToTheChosenSystem() {
        int from = deviceCommands.size();
        runJob("Reboot device", "Reboot SUCCESSFUL");
        // Fastboot is the default and must send reboot-bootloader; choosing System must send a
        // plain reboot, and Fastboot is chosen again afterwards.
        click(button(JRadioButton.class, "System"));
        runJob("Reboot device", "Reboot SUCCESSFUL");
        click(button(JRadioButton.class, "Fastboot"));
        assertEquals(List.of("reboot-bootloader", "reboot"), commandsSince(from));
    }

    @Test
    void shutdownPowersTheDeviceDownOrFailsWithoutIt() throws Exception {
        int from = deviceCommands.size();
        runJob("Shutdown device", "Device shutdown SUCCESSFUL");
        // A shutdown is expected to send exactly one command, oem powerdown.
        assertEquals(List.of("oem powerdown"), commandsSince(from));

        stopDevice();
        try {
            // fastboot waits for the missing device until the 30000 ms time limit ends the call.
            String logged = runJob(() -> {
                click("Shutdown device");
                // Sleeping inside the action keeps runJob's own 30000 ms wait from running out
                // before the call's time limit fails it.
                sleep(29000);
            }, "Device shutdown FAILURE");
            assertFalse(logged.contains("Device shutdown SUCCESSFUL"), logged);
        } finally {
            startDevice(Path.of("stubs/device.properties"));
        }
    }

    @Test
    void theTickedPartitionsAreErasedInTheFixedOrder() throws Exception {
        // Each ticked partition gets a one-byte marker file whose removal proves the erase; the
        // boxes are ticked in cache, boot, system order.
        for (String partition : new String[] {"cache", "boot", "system"}) {
            Files.write(phone.resolve(partition), new byte[] {1});
            click(button(JCheckBox.class, partition));
        }
        try {
            int from = deviceCommands.size();
            String logged = runJob(() -> {
                click("Erase chosen partition(s)");
                answer("Warning", YES);
            }, "FINISHED ERASING PARTITION(S).");
            // The erase order must be boot, system, cache whatever order the boxes were ticked in.
            assertEquals(List.of("erase:boot", "erase:system", "erase:cache"), commandsSince(from));
            for (String partition : new String[] {"boot", "system", "cache"}) {
                assertTrue(logged.contains(partition + " erased SUCCESSFULLY"), logged);
                assertFalse(Files.exists(phone.resolve(partition)), partition);
            }
        } finally {
            // Clicking each box again unticks it for the other tests.
            for (String partition : new String[] {"cache", "boot", "system"}) {
                click(button(JCheckBox.class, partition));
            }
        }
    }

    @Test
    void noTickedBoxOrNoOnTheConfirmDialogErasesNothing() throws Exception {
        // With no box ticked, the confirm dialog still appears and the job logs that nothing was
        // selected, sending no command.
        int from = deviceCommands.size();
        runJob(() -> {
            click("Erase chosen partition(s)");
            answer("Warning", YES);
        }, "FINISHED ERASING PARTITION(S) - NO PARTITIONS WERE SELECTED");

        Files.write(phone.resolve("boot"), new byte[] {1});
        JCheckBox boot = button(JCheckBox.class, "boot");
        click(boot);
        try {
            int logFrom = log().length();
            click("Erase chosen partition(s)");
            // Answering No must log nothing within a second, leave the boot file in place and send
            // no command; the empty list also covers the earlier run with no box ticked.
            answer("Warning", NO);
            sleep(1000);
            assertEquals("", log().substring(logFrom));
            assertTrue(Files.exists(phone.resolve("boot")));
            assertEquals(List.of(), commandsSince(from));
        } finally {
            click(boot);
        }
    }
}
