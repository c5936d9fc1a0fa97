/*
 * Keeps two item id sets, mail sources and blacklisted mail targets, read from a TOML-like text
 * file under config that is written with defaults when missing. Each public query first calls
 * reloadIfNeeded, which re-parses only when the file's modification time differs from the last
 * parsed one, then checks the shared static sets. Any read or parse failure resets both sets to
 * defaults rather than propagating.
 */
package com.example.toughmail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ToughMailConfig {
    private static final Path CONFIG_PATH = Paths.get("config", "toughmail-common.toml");
    /**
     * Matches key = [ ... ] from a line start; DOTALL with the lazy body lets a list span lines,
     * and the body stops at the first ].
     */
    private static final Pattern LIST_PATTERN =
            Pattern.compile("(?m)^\\s*([A-Za-z0-9_]+)\\s*=\\s*\\[(.*?)]", Pattern.DOTALL);
    /**
     * Only non-empty double-quoted entries count; unquoted text inside the brackets is ignored.
     */
    private static final Pattern STRING_PATTERN = Pattern.compile("\"([^\"]+)\"");

    /**
     * Starts at a value no ordinary file time has, so the first query parses the file.
     */
    private static long lastModified = Long.MIN_VALUE;
    private static Set<String> mailSources = defaultMailSources();
    private static Set<String> mailTargetsBlacklist = new HashSet<>();

    private ToughMailConfig() {
    }

    public static boolean isConfiguredMailSource(String itemId) {
        reloadIfNeeded();
        return mailSources.contains(itemId);
    }

    public static boolean isConfiguredTargetBlacklisted(String itemId) {
        reloadIfNeeded();
        return mailTargetsBlacklist.contains(itemId);
    }

    private static void reloadIfNeeded() {
        try {
            ensureConfigExists();
            long current = Files.getLastModifiedTime(CONFIG_PATH).toMillis();
            if (current == lastModified) {
                return;
            }

            // lastModified moves only after a successful parse, so a failed read is tried again on
            // the next query.
            parseConfig(Files.readString(CONFIG_PATH, StandardCharsets.UTF_8));
            lastModified = current;
        } catch (Exception e) {
            System.err.println("Tough Mail: cannot read " + CONFIG_PATH + ", using defaults: " + e);
            mailSources = defaultMailSources();
            mailTargetsBlacklist = new HashSet<>();
        }
    }

    private static void ensureConfigExists() throws IOException {
        if (Files.exists(CONFIG_PATH)) {
            return;
        }

        // Only a missing file is written; an existing one, even an empty one, is kept as it is.
        Files.createDirectories(CONFIG_PATH.getParent());
        Files.writeString(CONFIG_PATH, defaultConfigText(), StandardCharsets.UTF_8);
    }

    private static void parseConfig(String raw) {
        // Sources start from the defaults, so a file lacking a mail_sources line keeps the
        // chainmail set, while mail_sources = [] empties it; a missing blacklist line means no
        // blacklist.
        Set<String> parsedSources = defaultMailSources();
        Set<String> parsedBlacklist = new HashSet<>();

        Matcher matcher = LIST_PATTERN.matcher(raw);
        while (matcher.find()) {
            String key = matcher.group(1);
            Set<String> values = parseStringList(matcher.group(2));
            // Unknown keys are skipped, and a repeated key takes the later list.
            if ("mail_sources".equals(key)) {
                parsedSources = values;
            } else if ("mail_targets_blacklist".equals(key)) {
                parsedBlacklist = values;
            }
        }

        mailSources = parsedSources;
        mailTargetsBlacklist = parsedBlacklist;
    }

    private static Set<String> parseStringList(String rawList) {
        Set<String> result = new HashSet<>();
        Matcher matcher = STRING_PATTERN.matcher(rawList);
        while (matcher.find()) {
            // Entries are trimmed and blank ones dropped, so " a:b " becomes a:b; the set drops
            // duplicates.
            String value = matcher.group(1).trim();
            if (!value.isEmpty()) {
                result.add(value);
            }
        }
        return result;
    }

    private static Set<String> defaultMailSources() {
        Set<String> defaults = new HashSet<>();
        defaults.add("minecraft:chainmail_helmet");
        defaults.add("minecraft:chainmail_chestplate");
        defaults.add("minecraft:chainmail_leggings");
        defaults.add("minecraft:chainmail_boots");
        return defaults;
    }

    private static String defaultConfigText() {
        return """
                # Tough Mail common config. Restart is safest after editing, but the file is also re-read lazily.
                # Armor items listed here can be consumed as mail lining sources. Slot must match the target armor.
                mail_sources = [
                  "minecraft:chainmail_helmet",
                  "minecraft:chainmail_chestplate",
                  "minecraft:chainmail_leggings",
                  "minecraft:chainmail_boots"
                ]

                # Armor items listed here cannot receive mail lining.
                mail_targets_blacklist = []
                """;
    }
}
