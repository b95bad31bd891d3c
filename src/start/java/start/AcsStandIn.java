package start;

import android.content.Context;

import com.beltavex.wifianalyser.sdk.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Starts the ACS stand-in (stubs/acs/AcsServer.java) on this machine, on the port of the app's
 * acs_server_url setting, and waits until it listens.
 */
public class AcsStandIn {

    public static Process start(Context context) throws Exception {
        // The URL must name its port explicitly, because getPort gives -1 when it does not.
        String port = String.valueOf(new URL(context.getString(R.string.acs_server_url)).getPort());
        // Another build's stand-in may hold the port for a moment: then this one exits, and is retried.
        for (int attempt = 0; attempt < 90; attempt++) {
            // This runs the server's source file with this JVM's own java. Merged stderr lets one
            // reader see both the ready line and any failure.
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/acs/AcsServer.java", port, "stubs/acs/routers.json").redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // readLine returns null once the process has exited without announcing itself. Up to
            // 90 tries, one second apart, bound the wait.
            for (String line; (line = out.readLine()) != null; ) {
                if (line.startsWith("ACS stand-in listening")) {
                    return process;
                }
            }
            Thread.sleep(1000);
        }
        throw new IllegalStateException("ACS stand-in did not start");
    }
}
