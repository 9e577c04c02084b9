package com.torlania.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** Every hand-written R constant equals the id aapt gave its resource (R.txt), so code and resources agree. */
public class RConsistencyTest {

    @Test
    public void handWrittenConstantsMatchTheResourceTable() throws Exception {
        Map<String, Integer> table = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("target/r-txt/R.txt"))) {
            String[] p = line.trim().split("\\s+");
            if (p.length == 4 && p[0].equals("int")) {
                table.put(p[1] + "/" + p[2], Integer.decode(p[3]));
            }
        }
        List<String> wrong = new ArrayList<>();
        int compared = 0;
        for (Class<?> r : new Class<?>[] {R.class, com.meltezo.adsdkgroup.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field f : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
                        continue;
                    }
                    Integer expected = table.get(type.getSimpleName() + "/" + f.getName());
                    if (expected == null) {
                        continue;
                    }
                    compared++;
                    if (expected != f.getInt(null)) {
                        wrong.add(r.getName() + "." + type.getSimpleName() + "." + f.getName());
                    }
                }
            }
        }
        assertTrue("too few constants compared: " + compared, compared > 3000);
        assertEquals("constants that differ from R.txt", new ArrayList<String>(), wrong);
    }
}
