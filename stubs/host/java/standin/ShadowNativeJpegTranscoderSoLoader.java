// Robolectric shadow that stands in for loading Fresco's native JPEG transcoder library (the
// phone's native code, absent here): ensure() loads nothing.
package standin;

import com.facebook.imagepipeline.nativecode.NativeJpegTranscoderSoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeJpegTranscoderSoLoader.class, isInAndroidSdk = false)
public class ShadowNativeJpegTranscoderSoLoader {
    @Implementation
    protected static void ensure() {}
}
