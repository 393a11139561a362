// Robolectric shadow that stands in for Fresco's native memory library (the phone's native
// libimagepipeline, absent here): NativeMemoryChunk loads nothing, and its native methods work on
// plain Java arrays behind made-up addresses, so the class's pointer arithmetic (address + offset)
// still holds. An access outside an allocated chunk throws instead of corrupting memory.
package standin;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    /** Start address -> the chunk's memory. */
    private static final ConcurrentSkipListMap<Long, byte[]> CHUNKS = new ConcurrentSkipListMap<>();
    private static long next = 0x10000000L;

    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        next += (Math.max(size, 1) + 64L + 63) & ~63L; // a gap after each chunk
        CHUNKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        if (CHUNKS.remove(address) == null) throw new IllegalStateException("free of unknown address " + address);
    }

    /** count bytes of memory at address -> array[offset...]. */
    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> c = chunk(address, count);
        System.arraycopy(c.getValue(), (int) (address - c.getKey()), array, offset, count);
    }

    /** array[offset...] -> count bytes of memory at address. */
    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> c = chunk(address, count);
        System.arraycopy(array, offset, c.getValue(), (int) (address - c.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long dest, long src, int count) {
        Map.Entry<Long, byte[]> d = chunk(dest, count), s = chunk(src, count);
        System.arraycopy(s.getValue(), (int) (src - s.getKey()), d.getValue(), (int) (dest - d.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> c = chunk(address, 1);
        return c.getValue()[(int) (address - c.getKey())];
    }

    private static Map.Entry<Long, byte[]> chunk(long address, int count) {
        Map.Entry<Long, byte[]> c = CHUNKS.floorEntry(address);
        if (c == null || count < 0 || address - c.getKey() + count > c.getValue().length) {
            throw new IndexOutOfBoundsException("no chunk holds " + count + " bytes at " + address);
        }
        return c;
    }
}
