/*
 * Starts the StandInServer main class in a new JVM, with the test's class path and the temporary
 * root as the working folder. It types lines into that JVM and reads everything it printed. Two
 * starts in the same folder show that the first start writes config.yml and the setup files, and
 * that the second start reads them back, including a world section added by command.
 */
package fennebex.MegaCreeps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1 and 20: the start command's program, run twice in the same folder.
 */
class RestartTest
{
	@TempDir
	Path root;

	/**
	 * Types the lines and stop into a new stand-in server; stop must end it although its input stays open.
	 */
	private String start(String... lines) throws Exception
	{
		// The child process uses the same Java installation and class path as the test.
		String java = System.getProperty("java.home") + "/bin/java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "standin.StandInServer")
			.directory(root.toFile()).redirectErrorStream(true).start();
		OutputStream in = p.getOutputStream();
		in.write((String.join("\n", lines) + "\nstop\n").getBytes());
		in.flush();
		// If stop does not end the process within 60 seconds, the test fails instead of hanging.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), "stop did not end the program");
		assertEquals(0, p.exitValue());
		return new String(p.getInputStream().readAllBytes());
	}

	@Test
	void aNewStartLoadsWhatTheConfigListsFromTheFiles() throws Exception
	{
		String first = start("mc addworld world_nether", "mc addsetup fatzombie world_nether", "spawn ZOMBIE 9 64 9", "entities");
		assertTrue(first.contains("MegaCreeps are up and running!"), first);
		assertTrue(first.matches("(?s).*ZOMBIE at world 9.00 64.00 9.00 fire=0 name=\\w+zombie .*"), first);
		String[] files = new File(root.toFile(), "plugins/MegaCreeps").list();
		// config.yml plus the setup files written on the first start make 19 files.
		assertEquals(19, files.length, String.join(" ", files));

		String second = start("mc list", "mc list world_nether");
		for (String name : files)
			assertTrue(name.equals("config.yml") || second.contains("[to console] " + name.replace(".txt", "\n")), name);
		// Searching from world_nether: onward finds fatzombie in that world's list rather than in
		// the full list printed before it.
		assertTrue(second.substring(second.indexOf("world_nether:")).contains("[to console] fatzombie"), second);
	}
}
