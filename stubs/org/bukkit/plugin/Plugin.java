// Stand-in for the Paper API, which is not served by the registries reached here.
package org.bukkit.plugin;

public interface Plugin {

    boolean isEnabled();
}
