/*
 * Converts text one char at a time using a pair table read as UTF-8 from the classpath resource
 * /cfg/ts.tab. Each even position in the table holds a source char and the next position holds its
 * replacement. The constructor builds a forward map and its reverse, and getInstance creates one
 * shared converter lazily. convert uses only the forward map.
 */
package text.convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TS charset transformation.
 */
public class CharConverter {
    public Map<Character, Character> forward;
    public Map<Character, Character> backward;

    public static CharConverter INSTANCE = null;

    public CharConverter() throws IOException {
        List<Character> data = this.loadTable();
        this.forward = new HashMap<Character, Character>();
        this.backward = new HashMap<Character, Character>();

        // Sample data [a, b, c, d] gives forward a→b and c→d, and backward b→a and d→c. If a key
        // repeats, the later pair wins.
        for (int i = 0; i < data.size(); i += 2) {
            forward.put(data.get(i), data.get(i + 1));
            backward.put(data.get(i + 1), data.get(i));
        }
    }

    public static CharConverter getInstance() throws IOException {
        if (INSTANCE == null) {
            INSTANCE = new CharConverter();
        }
        return INSTANCE;
    }

    public final List<Character> readResource(String path, String encoding) throws IOException {
        final List<Character> result = new ArrayList<Character>();

        final InputStream stream = this.getClass().getResourceAsStream(path);
        final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, encoding));
        int value;
        // Every char is kept, line breaks included, so they count toward the pairing.
        while ((value = reader.read()) != -1) {
            result.add((char)value);
        }
        reader.close();
        return result;
    }

    public final List<Character> loadTable() throws IOException {
        final List<Character> data = this.readResource("/cfg/ts.tab", "UTF-8");

        // An odd count would leave the last char without a partner. An empty table passes this
        // check and yields empty maps, which leaves all text unchanged.
        if (data.size() % 2 != 0) {
            throw new RuntimeException("The conversion table may be damaged or not exists");
        }
        return data;
    }

    public Character convertChar(final char c) {
        final Character t = this.forward.get(c);
        // Chars not in the table are returned unchanged.
        if (t == null) {
            return c;
        }
        return this.forward.get(c);
    }

    public String convert(final String s) {
        // The output has the same length as the input, because each UTF-16 unit is mapped on its
        // own; the two halves of a surrogate pair are looked up separately.
        final char[] result = new char[s.length()];
        for (int i = 0; i < s.length(); i++) {
            result[i] = this.convertChar(s.charAt(i));
        }
        return new String(result);
    }
}
