/*
 * Contract for any source that hands out a collection of RouteEntry objects.
 */
package app.module.registry;

import app.module.model.RouteEntry;

import java.util.Collection;

public interface ModuleRegistry {
    Collection<RouteEntry> getEntries();
}
