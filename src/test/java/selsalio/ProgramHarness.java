package selsalio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Starts the program as Main does, in a working folder of its own, against the fastboot device
 * stand-in from stubs/ (reached through ANDROID_SERIAL), and drives its window as a user would.
 * MainFrame keeps its state in static fields, so each test class runs in a JVM of its own.
 */
final class ProgramHarness {

    static final String OK = UIManager.getString("OptionPane.okButtonText");
    static final String YES = UIManager.getString("OptionPane.yesButtonText");
    static final String NO = UIManager.getString("OptionPane.noButtonText");

    static Path workDir;
    /** The folder in which the device stand-in keeps the flashed images. */
    static Path phone;
    /** Every command the device stand-in has taken, in order. */
    static final List<String> deviceCommands = Collections.synchronizedList(new ArrayList<>());
    static MainFrame frame;
    private static Process device;

    private ProgramHarness() {
    }

    /** Creates the given files, of random bytes, in a new working folder and starts the device and the program. */
    static void start(Path deviceVariables, String... files) throws Exception {
        workDir = Files.createTempDirectory("work");
        phone = Files.createTempDirectory("phone");
        for (String file : files) {
            writeRandom(workDir.resolve(file));
        }
        startDevice(deviceVariables);
        Main.workingDir = workDir.toString();
        Main.main(new String[0]);
        answer("Disclaimer", OK);
        frame = await(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainFrame && f.isShowing()) {
                    return (MainFrame) f;
                }
            }
            return null;
        }, "the main window");
        await(() -> log().contains("Print of device info SUCCESSFUL") || log().contains("PRINT OF DEVICE INFO FAILURE"),
                "the device info at start");
        await(() -> button("Print device info").isEnabled(), "the controls after the device info at start");
    }

    static void startDevice(Path variables) throws Exception {
        stopDevice();
        String serial = System.getenv("ANDROID_SERIAL");
        String port = serial.substring(serial.lastIndexOf(':') + 1);
        device = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/FastbootDevice.java", port,
                variables.toString(), phone.toString()).redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(device.getInputStream()));
        String line;
        while ((line = output.readLine()) != null && !line.contains("listening")) {
            System.out.println("device stand-in: " + line);
        }
        if (line == null) {
            throw new IllegalStateException("the device stand-in did not start");
        }
        Thread reader = new Thread(() -> output.lines().forEach(deviceCommands::add));
        reader.setDaemon(true);
        reader.start();
        Runtime.getRuntime().addShutdownHook(new Thread(device::destroy));
    }

    static void stopDevice() throws InterruptedException {
        if (device != null) {
            device.destroy();
            device.waitFor();
        }
    }

    /** The commands the device stand-in has taken since the given count that the filter keeps. */
    static List<String> deviceCommandsSince(int from, Predicate<String> filter) {
        return List.copyOf(deviceCommands.subList(from, deviceCommands.size())).stream().filter(filter)
                .collect(Collectors.toList());
    }

    static void assertFlashed(String partition, Path image) throws Exception {
        assertArrayEquals(Files.readAllBytes(image), Files.readAllBytes(phone.resolve(partition)), partition);
    }

    static void writeRandom(Path file) throws Exception {
        Files.createDirectories(file.getParent());
        Random random = new Random();
        byte[] bytes = new byte[1000 + random.nextInt(50000)];
        random.nextBytes(bytes);
        Files.write(file, bytes);
    }

    static Path variables(String text) throws Exception {
        Path file = Files.createTempFile("device", ".properties");
        Files.writeString(file, text);
        return file;
    }

    /** Waits until the supplier gives something other than null or false, and returns it. */
    static <T> T await(Supplier<T> condition, String what) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            T value = onEdt(condition);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what + "; log:\n" + log());
    }

    static <T> T onEdt(Supplier<T> supplier) {
        if (SwingUtilities.isEventDispatchThread()) {
            return supplier.get();
        }
        List<T> result = new ArrayList<>();
        try {
            SwingUtilities.invokeAndWait(() -> result.add(supplier.get()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.get(0);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    static <T extends AbstractButton> T button(Class<T> type, String text) {
        return all(frame, type).stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " \"" + text + "\""));
    }

    static JButton button(String text) {
        return button(JButton.class, text);
    }

    /** Clicks on the event thread without waiting, as the click may open a modal dialog. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
        onEdt(() -> null);
    }

    static void click(String text) {
        click(button(text));
    }

    static String log() {
        if (frame == null) {
            return "";
        }
        return all(frame, JTextArea.class).stream().filter(area -> area != MainFrame.outPut).findFirst().get().getText();
    }

    static boolean labelShows(String text) {
        return all(frame, JLabel.class).stream().anyMatch(label -> text.equals(label.getText()));
    }

    static JTextField commandField() {
        return all(frame, JTextField.class).get(0);
    }

    /** The enabled state of every control in the window. */
    static Map<Component, Boolean> enabledStates() {
        return onEdt(() -> {
            Map<Component, Boolean> states = new LinkedHashMap<>();
            for (Component c : all(frame, Component.class)) {
                if (c instanceof AbstractButton || c instanceof JTextField) {
                    states.put(c, c.isEnabled());
                }
            }
            return states;
        });
    }

    /**
     * Runs a job, waits for the text it must log, then for the controls to be back in the states
     * they had before it; returns what the job logged.
     */
    static String runJob(Runnable action, String doneText) {
        Map<Component, Boolean> before = enabledStates();
        int from = log().length();
        action.run();
        await(() -> log().substring(from).contains(doneText), doneText);
        await(() -> enabledStates().equals(before), "the controls back in their earlier states after " + doneText);
        return log().substring(from);
    }

    static String runJob(String buttonText, String doneText) {
        return runJob(() -> click(buttonText), doneText);
    }

    /** Waits for a showing dialog that the filter keeps. */
    static JDialog dialog(Predicate<JDialog> filter, String what) {
        return await(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && filter.test((JDialog) w)) {
                    return (JDialog) w;
                }
            }
            return null;
        }, what);
    }

    /** Clicks a button of the program's dialog with this title and returns the dialog's option pane. */
    static JOptionPane answer(String title, String buttonText) {
        JDialog dialog = dialog(d -> title.equals(d.getTitle()), "the dialog \"" + title + "\"");
        JOptionPane pane = all(dialog, JOptionPane.class).get(0);
        AbstractButton choice = all(dialog, AbstractButton.class).stream().filter(b -> buttonText.equals(b.getText()))
                .findFirst().get();
        click(choice);
        await(() -> !dialog.isShowing(), "the dialog \"" + title + "\" to close");
        return pane;
    }

    static JFileChooser openChooser(String buttonText) {
        click(buttonText);
        JDialog dialog = dialog(d -> !all(d, JFileChooser.class).isEmpty(), "the file chooser of " + buttonText);
        return all(dialog, JFileChooser.class).get(0);
    }

    /** Opens the chooser behind the button, selects the file and approves it. */
    static void choose(String buttonText, Path file) {
        JFileChooser chooser = openChooser(buttonText);
        onEdt(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
            return null;
        });
        await(() -> !chooser.isShowing(), "the file chooser to close");
    }
}
