/*
 * A parcelable filter base for place IDs: subclasses supply the ID set, the open-now restriction
 * defaults to off, and two static helpers normalize collections.
 */
package com.google.android.gms.location.places;

import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@ShowFirstParty
public abstract class zzb extends AbstractSafeParcelable {
    public abstract Set<String> getPlaceIds();

    public boolean isRestrictedToPlacesOpenNow() {
        return false;
    }

    /**
     * A null or empty input yields the shared empty list; otherwise a new ArrayList copy, so later
     * changes to the input do not show through.
     */
    static <E> List<E> zzb(@Nullable Collection<E> collection) {
        return (collection == null || collection.isEmpty()) ? Collections.emptyList() : new ArrayList<>(collection);
    }

    /**
     * Duplicates collapse in the HashSet, so [a, a, b] gives {a, b}; the result can't be modified,
     * and null or empty gives the empty set.
     */
    static <E> Set<E> zzb(List<E> list) {
        return (list == null || list.isEmpty()) ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet<>(list));
    }
}
