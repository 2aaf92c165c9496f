/*
 * Builds a space-separated text of library versions. A base text is fixed at construction, and
 * each describe call appends the versions currently registered in a ServiceHolder.
 */
package library.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionInfo {
    public final String versionsText;
    public final ServiceHolder versionSet;

    public LibraryVersionInfo(Set<LibraryVersion> versions, ServiceHolder versionSet) {
        this.versionsText = joinVersions(versions);
        this.versionSet = versionSet;
    }

    /**
     * Each entry becomes name/version, joined by single spaces in the set's iteration order with
     * no trailing space. For example, entries a/1 and b/2 give "a/1 b/2".
     */
    public static String joinVersions(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = versions.iterator();
        while (it.hasNext()) {
            LibraryVersion library = it.next();
            sb.append(library.libraryName);
            sb.append('/');
            sb.append(library.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * @return the joined library versions, followed by those registered in the holder, if any;
     * the value may change throughout execution of the program.
     */
    public String describe() {
        Set<LibraryVersion> registered;
        synchronized (versionSet.versions) {
            // The unmodifiable wrapper is a live read-only view, not a copy, so later changes to
            // the set show through it.
            registered = Collections.unmodifiableSet(versionSet.versions);
        }
        boolean isEmpty = registered.isEmpty();
        if (isEmpty) {
            return versionsText;
        } else {
            String privateVersions;
            // The join iterates while holding the set's own lock, so code that takes the same lock
            // cannot change the set mid-join.
            synchronized (versionSet.versions) {
                privateVersions = joinVersions(versionSet.versions);
            }
            return versionsText + ' ' + privateVersions;
        }
    }

}
