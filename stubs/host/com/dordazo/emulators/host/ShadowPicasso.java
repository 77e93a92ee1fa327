// Host side: Robolectric creates the Application anew for every test within one JVM, where a device starts a
// new process each time. Setting Picasso's process-wide singleton therefore replaces the one an earlier
// test's Application set, as on a fresh start, instead of throwing.
package com.dordazo.emulators.host;

import com.squareup.picasso.Picasso;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(Picasso.class)
public class ShadowPicasso {
    @Implementation
    protected static void setSingletonInstance(Picasso picasso) {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", picasso);
    }
}
