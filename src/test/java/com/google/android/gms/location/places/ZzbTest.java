/*
 * Two overloads of zzb.zzb are pinned down here. The Collection overload must return the shared
 * empty list for null or empty input, and otherwise a mutable list that is independent of its
 * source. The List overload must return the shared empty set for null or empty input, and
 * otherwise a read-only set of the distinct elements.
 */
package com.google.android.gms.location.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ZzbTest {

    @Test
    public void collectionHelperGivesSharedEmptyListOrMutableSnapshot() {
        // The casts pick which overload is called; a bare null would be ambiguous between them.
        assertSame(Collections.emptyList(), zzb.zzb((Collection<String>) null));
        assertSame(Collections.emptyList(), zzb.zzb((Collection<String>) new HashSet<String>()));
        List<String> source = new ArrayList<>(Arrays.asList("a", "b"));
        List<String> copy = zzb.zzb((Collection<String>) source);
        // Both lists are changed after the copy is made, so the two assertions together prove that
        // neither list sees the other's change.
        source.add("c");
        copy.add("d");
        assertEquals(Arrays.asList("a", "b", "d"), copy);
        assertEquals(Arrays.asList("a", "b", "c"), source);
    }

    @Test
    public void listHelperCollapsesDuplicatesIntoReadOnlySet() {
        assertSame(Collections.emptySet(), zzb.zzb((List<String>) null));
        assertSame(Collections.emptySet(), zzb.zzb(new ArrayList<String>()));
        Set<String> set = zzb.zzb(Arrays.asList("a", "a", "b"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), set);
        try {
            set.add("c");
            fail("the set must be read-only");
        } catch (UnsupportedOperationException expected) {
            // The size is still 2 after the failed add, because the duplicate "a" was collapsed
            // and "c" was rejected.
            assertEquals(2, set.size());
        }
    }
}
