/*
 * Exercises the Main plugin through the console-driven Server class. start deletes the ban file,
 * routes standard output into a buffer and loads Main from the test class path, which enables it
 * at once. Each test feeds console lines such as "join Bob perm", "chat Bob text" or a bare
 * command through run, then checks the printed text, Main's ban methods or the file. One test
 * stops and rebuilds the server to show that bans outlive a Main instance through bans.yml.
 */
package de.welnerel.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.*;

// Main as the stand-in server loads and drives it.
class MainTest {

    private static final File BANS = new File("plugins/PlayerData/bans.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private Main main;

    @BeforeEach
    void start() throws Exception {
        // Bans persist in this file, so removing it keeps each test from seeing bans that an
        // earlier test wrote.
        BANS.delete();
        System.setOut(new PrintStream(out, true, UTF_8));
        server = new Server();
        main = (Main) server.load(getClass().getClassLoader());
    }

    // Hands the lines to the server's console and returns what they printed.
    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines)
            server.handle(line);
        return out.toString(UTF_8);
    }

    @Test
    void enablePrintsAndRegistersHandlers() throws Exception {
        // out is not reset after load, so it holds exactly the enable message.
        assertEquals("Das Plugin wurde erfolgreich gestartet!\n", out.toString(UTF_8));
        // Empty output means a join handler set the join message to null; otherwise the server
        // would print "Bob joined the game".
        assertEquals("", run("join Bob"));
    }

    @Test
    void stopDisables() throws Exception {
        assertEquals("Das Plugin wurde deaktiviert!\n", run("stop"));
    }

    @Test
    void globalmuteTogglesWithOrWithoutArgumentsAndNeedsPermission() throws Exception {
        String offThenOn = "[^\n]*deaktiviert!\n[^\n]*Aktiviert!\n";
        // Each run toggles twice and ends where it began, so the second run prints the same pair;
        // a trailing argument changes nothing.
        assertTrue(run("globalmute", "globalmute x").matches(offThenOn));
        assertTrue(run("globalmute x", "globalmute").matches(offThenOn));
        assertTrue(run("join Bob", "chat Bob /globalmute").contains("keine Berechtigung"));
    }

    @Test
    void mutedChatIsCancelledUnlessAllowed() throws Exception {
        run("join Bob", "join Carl globalmute.reden", "globalmute");
        // The whole output is one private line to Bob, so the cancelled message was never
        // broadcast.
        assertTrue(run("chat Bob hi").matches("\\[to Bob][^\n]*nicht reden[^\n]*\n"));
        assertEquals("<Carl> hi\n", run("chat Carl hi"));
        assertTrue(run("globalmute", "chat Bob hi").endsWith("<Bob> hi\n"));
    }

    @Test
    void banByNameKicksAndStoresEmptyReason() throws Exception {
        String printed = run("join Alice system.ban.see", "join Bob", "ban bob");
        // Lowercase bob still finds Bob because player lookup ignores case, and the message uses
        // the online spelling; with no reason the stored reason is empty.
        assertTrue(printed.startsWith("[to Alice]") && printed.contains("§cBob §3erfolgreich") && printed.contains("Grund: §e\n"));
        assertNull(Bukkit.getPlayer("Bob"));
        assertEquals("", main.getReason("Bob"));
    }

    @Test
    void banWithReasonBansOfflineNamesAndKicksOnlinePlayers() throws Exception {
        String printed = run("join Alice system.ban.see", "ban Dave Hacking im Spiel");
        assertTrue(printed.startsWith("[to Alice]") && printed.endsWith("§cDave§3 erfolgreich gebannt!\n"));
        // The reason is the remaining arguments, each followed by a space: Hacking, im, Spiel give
        // "Hacking im Spiel ".
        assertEquals("Hacking im Spiel ", main.getReason("Dave"));
        assertTrue(run("join Bob", "ban bob spam").contains("Bob was kicked: ") && main.isBanned("Bob"));
    }

    @Test
    void banRefusalsGiveTheirMessages() throws Exception {
        run("join Carl", "join Dave", "join Olaf op", "join Ina system.ban.ignore", "join Plugin_Dev");
        main.setBanned("Carl", "x");
        assertTrue(run("ban Carl").contains("schon gebannt"));
        // Without a reason an offline name is refused, whereas with a reason, as in the test
        // above, it is banned.
        assertTrue(run("ban Nobody").contains("nicht online"));
        assertTrue(run("ban").startsWith("§cVerwende: /ban"));
        // A player lacking the permission who gives no arguments gets no output at all; with
        // arguments he gets the refusal.
        assertEquals("", run("chat Dave /ban"));
        assertTrue(run("chat Dave /ban Carl x").contains("keine Berechtigung"));
        String printed = run("ban Plugin_Dev x", "ban Olaf x");
        assertTrue(printed.contains("Plugin_Dev zu bannen!\n§cFehler: Du darfst nicht den Developer"));
        assertTrue(printed.endsWith("ein Operator zu bannen!\n§cFehler: Du darfst keine Operator bannen\n"));
        assertEquals(printed, run("ban Plugin_Dev", "ban Olaf"));
        assertFalse(main.isBanned("Plugin_Dev") || main.isBanned("Olaf"));
    }

    @Test
    void banHoldsOnJoinAfterRestart() throws Exception {
        run("ban Bob Hacking", "stop");
        server = new Server();
        server.load(getClass().getClassLoader());
        // The new Main reads the ban back from bans.yml, and the reason keeps the trailing space
        // that the command added.
        assertTrue(run("join Bob").contains("§eHacking \n"));
        assertNull(Bukkit.getPlayer("Bob"));
    }

    @Test
    void publicCallsBanAndUnban() throws Exception {
        main.setBanned("Eve", "Griefing");
        assertTrue(main.isBanned("Eve") && run("join Eve").contains("§eGriefing"));
        main.unBan("Eve");
        assertFalse(main.isBanned("Eve"));
        assertEquals("", run("join Eve"));
        // unBan lifts the ban, yet the reason stays in the file under Eve.grund.
        assertEquals("Griefing", YamlConfiguration.loadConfiguration(BANS).getString("Eve.grund"));
    }
}
