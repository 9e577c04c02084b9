// Stand-in for Pangle's ValueSets (the empty value set of its bridge protocol; the SDK is not served here).
package valueset;

import com.bykv.vk.openvk.api.proto.ValueSet;

public final class ValueSets {
    /** The value set with no values: false, 0 and null for every index. */
    public static final ValueSet DEFAULT = new ValueSet() {
        @Override
        public boolean booleanValue(int key) {
            return false;
        }

        @Override
        public int intValue(int key) {
            return 0;
        }

        @Override
        public <T> T objectValue(int key, Class<T> cls) {
            return null;
        }
    };

    private ValueSets() {
    }
}
