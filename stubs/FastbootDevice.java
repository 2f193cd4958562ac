// Stand-in for the phone in bootloader mode: a fastboot device that fastboot reaches over TCP
// (ANDROID_SERIAL=tcp:<host>:<port>). One connection at a time; every command taken is printed.
// Usage: java stubs/FastbootDevice.java <port> <variables file> <folder for flashed images>

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class FastbootDevice {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Properties variables = new Properties();
        try (Reader reader = new FileReader(args[1])) {
            variables.load(reader);
        }
        File folder = new File(args[2]);
        folder.mkdirs();
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            System.out.println("fastboot device listening on port " + port);
            while (true) {
                try (Socket socket = server.accept()) {
                    serve(socket, variables, folder);
                } catch (IOException e) {
                    System.out.println("connection ended: " + e);
                }
            }
        }
    }

    private static void serve(Socket socket, Properties variables, File folder) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        byte[] handshake = new byte[4];
        in.readFully(handshake);
        if (!new String(handshake, StandardCharsets.US_ASCII).equals("FB01")) {
            return;
        }
        out.write(handshake);
        out.flush();
        byte[] downloaded = new byte[0];
        while (true) {
            String command;
            try {
                command = new String(readMessage(in), StandardCharsets.US_ASCII);
            } catch (EOFException e) {
                return;
            }
            System.out.println(command);
            String reply = "OKAY";
            if (command.startsWith("getvar:")) {
                String value = variables.getProperty(command.substring("getvar:".length()));
                reply = value != null ? "OKAY" + value : "FAILunknown variable";
            } else if (command.startsWith("download:")) {
                downloaded = new byte[Integer.parseInt(command.substring("download:".length()), 16)];
                send(out, String.format("DATA%08x", downloaded.length));
                for (int received = 0; received < downloaded.length; ) {
                    byte[] part = readMessage(in);
                    System.arraycopy(part, 0, downloaded, received, part.length);
                    received += part.length;
                }
            } else if (command.startsWith("flash:")) {
                // Unlike a real device, flashing only writes the last download to a file in the
                // folder named after the partition, and erase only deletes that file.
                Files.write(new File(folder, command.substring("flash:".length())).toPath(), downloaded);
            } else if (command.startsWith("erase:")) {
                Files.deleteIfExists(new File(folder, command.substring("erase:".length())).toPath());
            } else if (!command.equals("reboot") && !command.equals("reboot-bootloader")
                    && !command.equals("oem powerdown")) {
                // Reboot, reboot-bootloader and oem powerdown only get OKAY here, and the
                // connection stays open, whereas a real device restarts or powers off.
                reply = "FAILunknown command";
            }
            send(out, reply);
        }
    }

    private static byte[] readMessage(DataInputStream in) throws IOException {
        byte[] message = new byte[(int) in.readLong()];
        in.readFully(message);
        return message;
    }

    private static void send(DataOutputStream out, String message) throws IOException {
        byte[] bytes = message.getBytes(StandardCharsets.US_ASCII);
        out.writeLong(bytes.length);
        out.write(bytes);
        out.flush();
    }
}
