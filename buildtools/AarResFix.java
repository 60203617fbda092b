import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Rewrites the res/ folders of unpacked AARs into the older form that Debian's aapt reads: macros inlined, fraction dimens as items,
 * {@code <id>} tags as {@code <item type="id">}, an attr repeated in one styleable kept once, no format on the
 * framework's attrs, forward {@code @id/} references declared, and what needs a newer framework (API 30 and
 * up: {@code -v30}+ folders, {@code android:lStar}) left out.
 * Usage: java AarResFix.java RES_DIR...
 *
 * With {@code --r R_DIR}: puts {@code android:lStar} back into the generated R classes' ColorStateListItem
 * styleable (the id it has on the newer framework that Robolectric runs), as androidx.core reads it.
 */
public class AarResFix {
    private static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    private static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    private static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*(/>|></id>)");
    private static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    private static final Pattern NEWER_DIR = Pattern.compile(".*-v(3\\d|[4-9]\\d)$");
    private static final Pattern LSTAR = Pattern.compile("\\s*<attr name=\"android:lStar\"\\s*/>|\\s+android:lStar=\"[^\"]*\"");
    private static final Pattern FRAMEWORK_FORMAT = Pattern.compile("(<attr [^>]*?)format=\"[^\"]*\"\\s*([^>]*?name=\"android:)");
    private static final Pattern FRAMEWORK_FORMAT2 = Pattern.compile("(<attr name=\"android:[^\"]+\"[^>]*?)\\s*format=\"[^\"]*\"");
    private static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>");
    private static final Pattern ATTR = Pattern.compile("\\s*<attr [^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);

    private static final int LSTAR_ID = 0x0101063e;
    private static final Pattern CSL_ARRAY = Pattern.compile("(int\\[\\] ColorStateListItem = \\{)([^}]*)(\\};)");
    private static final Pattern CSL_INDEX = Pattern.compile("(int ColorStateListItem_\\w+ = )(\\d+)(;)");

    public static void main(String[] args) throws IOException {
        if (args.length == 2 && args[0].equals("--r")) {
            try (Stream<Path> s = Files.walk(Path.of(args[1]))) {
                for (Path p : (Iterable<Path>) s.filter(f -> f.endsWith("R.java"))::iterator) addLStar(p);
            }
            return;
        }
        for (String dir : args) {
            if (!Files.isDirectory(Path.of(dir))) continue;
            List<Path> files = new ArrayList<>();
            try (Stream<Path> s = Files.list(Path.of(dir))) {
                for (Path d : (Iterable<Path>) s::iterator) {
                    if (NEWER_DIR.matcher(d.getFileName().toString()).matches()) delete(d);
                }
            }
            try (Stream<Path> s = Files.walk(Path.of(dir))) {
                s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
            }
            Map<String, String> macros = new HashMap<>();
            for (Path p : files) {
                Matcher m = MACRO.matcher(read(p));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
            for (Path p : files) {
                String text = read(p);
                String fixed = MACRO.matcher(text).replaceAll("");
                for (int i = 0; i < 5 && fixed.contains("@macro/"); i++) {
                    fixed = MACRO_REF.matcher(fixed).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
                }
                fixed = LSTAR.matcher(fixed).replaceAll("");
                fixed = FRAMEWORK_FORMAT.matcher(fixed).replaceAll("$1$2");
                fixed = FRAMEWORK_FORMAT2.matcher(fixed).replaceAll("$1");
                if (p.getParent().getFileName().toString().startsWith("layout")) fixed = fixed.replace("\"@id/", "\"@+id/");
                fixed = FRACTION_DIMEN.matcher(fixed).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
                fixed = ID_TAG.matcher(fixed).replaceAll("<item type=\"id\" name=\"$1\"/>");
                fixed = STYLEABLE.matcher(fixed).replaceAll(r -> Matcher.quoteReplacement(r.group(1) + unique(r.group(2)) + r.group(3)));
                if (!fixed.equals(text)) Files.writeString(p, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    private static String unique(String body) {
        Set<String> seen = new HashSet<>();
        StringBuilder out = new StringBuilder();
        Matcher m = ATTR.matcher(body);
        int last = 0;
        while (m.find()) {
            out.append(body, last, m.start());
            if (seen.add(m.group(1))) out.append(m.group());
            last = m.end();
        }
        return out.append(body.substring(last)).toString();
    }

    private static void addLStar(Path p) throws IOException {
        String text = read(p);
        Matcher m = CSL_ARRAY.matcher(text);
        if (!m.find() || text.contains("ColorStateListItem_android_lStar")) return;
        List<String> ids = new ArrayList<>(List.of(m.group(2).trim().split("\\s*,\\s*")));
        int at = 0;
        while (at < ids.size() && Long.decode(ids.get(at)) < LSTAR_ID) at++;
        ids.add(at, String.format("0x%08x", LSTAR_ID));
        final int index = at;
        String fixed = text.substring(0, m.start()) + m.group(1) + "\n            " + String.join(", ", ids) + "\n        " + m.group(3)
                + "\n        public static final int ColorStateListItem_android_lStar = " + index + ";" + text.substring(m.end());
        fixed = CSL_INDEX.matcher(fixed).replaceAll(r -> {
            int i = Integer.parseInt(r.group(2));
            return r.group(1) + (i >= index && !r.group().contains("_android_lStar") ? i + 1 : i) + r.group(3);
        });
        Files.writeString(p, fixed, StandardCharsets.UTF_8);
    }

    private static void delete(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted((a, b) -> b.compareTo(a))::iterator) Files.delete(p);
        }
    }

    private static String read(Path p) throws IOException {
        return Files.readString(p, StandardCharsets.UTF_8);
    }
}
