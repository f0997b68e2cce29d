/*
 * Maps int keys to object values with two parallel arrays whose first count slots hold keys in
 * ascending order, so lookups binary-search and one index reaches both a key and its value. put
 * appends in place when the key is above every stored key and otherwise defers to insertEntry,
 * which overwrites, reuses a slot or shifts later entries right. A value equal to DELETED makes
 * get report the key as absent.
 */
package app.collections;

public final class IntObjectMap implements Cloneable {
    /**
     * Only the first count slots of keys and values are searched or printed.
     */
    public int count;
    public int[] keys;
    public Object[] values;
    // Marks a slot that lookups skip and inserts may reuse
    public static final Object DELETED = new Object();

    public IntObjectMap() {
        // Initial capacity: first (2^n - 12) / 4 that is large enough for 40 bytes
        int i = 4;
        while (true) {
            if (i >= 32) {
                i = 40;
                break;
            }
            int i2 = (1 << i) - 12;
            if (40 <= i2) {
                i = i2;
                break;
            }
            i++;
        }
        // Traced: n=4 gives 4, n=5 gives 20, n=6 gives 52, the first at least 40, so both arrays
        // start with 13 slots.
        int i3 = i / 4;
        this.keys = new int[i3];
        this.values = new Object[i3];
    }

    public final void put(int i, Object obj) {
        int i2 = this.count;
        // Fast path for an empty map or a key above the last one; an equal or smaller key goes
        // through insertEntry so order is kept and an existing key is overwritten.
        if (i2 == 0 || i > this.keys[i2 - 1]) {
            if (i2 >= this.keys.length) {
                // Grows to the next (2^n - 12) / 4 that fits count + 1 entries; with 13 slots
                // full, 56 first fits at n=7 (116), giving 29 slots. If no n below 32 fits, the
                // size stays count + 1.
                int i3 = (i2 + 1) * 4;
                int i4 = 4;
                while (true) {
                    if (i4 >= 32) {
                        break;
                    }
                    int i5 = (1 << i4) - 12;
                    if (i3 <= i5) {
                        i3 = i5;
                        break;
                    }
                    i4++;
                }
                int i6 = i3 / 4;
                int[] iArr = new int[i6];
                Object[] objArr = new Object[i6];
                int[] iArr2 = this.keys;
                System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
                Object[] objArr2 = this.values;
                System.arraycopy(objArr2, 0, objArr, 0, objArr2.length);
                this.keys = iArr;
                this.values = objArr;
            }
            this.keys[i2] = i;
            this.values[i2] = obj;
            this.count = i2 + 1;
            return;
        }
        insertEntry(i, obj);
    }

    @Override
    public final String toString() {
        int i = this.count;
        if (i <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(i * 28);
        sb.append('{');
        for (int i2 = 0; i2 < this.count; i2++) {
            if (i2 > 0) {
                sb.append(", ");
            }
            sb.append(this.keys[i2]);
            sb.append('=');
            Object obj = this.values[i2];
            // A map stored as its own value prints as a placeholder so toString does not recurse
            // forever.
            if (obj != this) {
                sb.append(obj);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final IntObjectMap clone() {
        try {
            IntObjectMap intObjectMap = (IntObjectMap) super.clone();
            // Cloning the arrays lets either map grow or shift entries without touching the other;
            // the value objects themselves are shared, since array clone is shallow.
            intObjectMap.keys = (int[]) this.keys.clone();
            intObjectMap.values = (Object[]) this.values.clone();
            return intObjectMap;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * num is returned when the key is missing or its value is DELETED.
     */
    public final Object get(int i, Integer num) {
        int a = BinarySearchHelper.binarySearch(this.keys, this.count, i);
        if (a < 0) {
            return num;
        }
        Object obj = this.values[a];
        return obj == DELETED ? num : obj;
    }

    public final int size() {
        return this.count;
    }

    /**
     * i is a position in key order, not a key, and is not checked against count.
     */
    public final Object valueAt(int i) {
        return this.values[i];
    }

    public final void insertEntry(int i, Object obj) {
        int a = BinarySearchHelper.binarySearch(this.keys, this.count, i);
        // An existing key is overwritten, even one whose value is DELETED.
        if (a >= 0) {
            this.values[a] = obj;
            return;
        }
        // a ^ -1 equals ~a, turning the negative search result into the insertion index; for keys
        // [3, 7, 9] and key 5 it is 1.
        int i2 = a ^ (-1);
        if (i2 < this.count) {
            Object[] objArr = this.values;
            // A DELETED slot at the insertion index holds the next larger key and follows a
            // smaller one, so writing here keeps the order without shifting.
            if (objArr[i2] == DELETED) {
                this.keys[i2] = i;
                objArr[i2] = obj;
                return;
            }
        }
        int i3 = this.count;
        if (i3 >= this.keys.length) {
            int i4 = (i3 + 1) * 4;
            int i5 = 4;
            while (true) {
                if (i5 >= 32) {
                    break;
                }
                int i6 = (1 << i5) - 12;
                if (i4 <= i6) {
                    i4 = i6;
                    break;
                }
                i5++;
            }
            int i7 = i4 / 4;
            int[] iArr = new int[i7];
            Object[] objArr2 = new Object[i7];
            int[] iArr2 = this.keys;
            System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
            Object[] objArr3 = this.values;
            System.arraycopy(objArr3, 0, objArr2, 0, objArr3.length);
            this.keys = iArr;
            this.values = objArr2;
        }
        // Moves entries from i2 one slot right; inserting 5 into [3, 7, 9] moves 7 and 9 to
        // indexes 2 and 3.
        int i8 = this.count - i2;
        if (i8 != 0) {
            int[] iArr3 = this.keys;
            System.arraycopy(iArr3, i2, iArr3, i2 + 1, i8);
            Object[] objArr4 = this.values;
            System.arraycopy(objArr4, i2, objArr4, i2 + 1, this.count - i2);
        }
        this.keys[i2] = i;
        this.values[i2] = obj;
        this.count++;
    }
}
