// Part of the host stand-in (not the real server or library).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class SimplePluginManager implements PluginManager {
    private final Server server;
    private final JavaPluginLoader loader;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registered> handlers = new ArrayList<>();

    public SimplePluginManager(final Server server) {
        this.server = server;
        this.loader = new JavaPluginLoader(server);
    }

    public Plugin loadPlugin(final java.io.File file) throws Exception {
        final Plugin plugin = loader.loadPlugin(file);
        plugins.put(plugin.getName(), plugin);
        return plugin;
    }

    @Override
    public Plugin getPlugin(final String name) {
        return plugins.get(name);
    }

    // the command of that label declared by an enabled plug-in, or null
    public org.bukkit.command.PluginCommand getCommand(final String label) {
        for (final Plugin plugin : plugins.values()) {
            if (plugin.isEnabled() && plugin instanceof org.bukkit.plugin.java.JavaPlugin) {
                final org.bukkit.command.PluginCommand command = ((org.bukkit.plugin.java.JavaPlugin) plugin).getCommand(label);
                if (command != null) {
                    return command;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isPluginEnabled(final String name) {
        final Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void enablePlugin(final Plugin plugin) {
        loader.enablePlugin(plugin);
    }

    @Override
    public void disablePlugin(final Plugin plugin) {
        // Bukkit also cancels the plug-in's scheduled tasks and unregisters its services and
        // channels on disable; this stub only drops its event handlers.
        loader.disablePlugin(plugin);
        synchronized (handlers) {
            handlers.removeIf(r -> r.plugin == plugin);
        }
    }

    @Override
    public void registerEvents(final Listener listener, final Plugin plugin) {
        if (!plugin.isEnabled()) {
            // Bukkit throws IllegalPluginAccessException here; this stub throws a plain
            // IllegalStateException.
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        final List<Registered> found = new ArrayList<>();
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                final EventHandler eh = method.getAnnotation(EventHandler.class);
                if (eh == null || method.isBridge() || method.isSynthetic() || method.getParameterCount() != 1
                        || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    continue;
                }
                method.setAccessible(true);
                found.add(new Registered(listener, plugin, method, eh));
            }
        }
        synchronized (handlers) {
            handlers.addAll(found);
            handlers.sort(Comparator.comparingInt(r -> r.handler.priority().ordinal()));
        }
    }

    @Override
    public void callEvent(final Event event) {
        // Unlike Bukkit, this stub does not check the calling thread, so an asynchronous event
        // fired on the main thread, or a synchronous one off it, is not rejected.
        final List<Registered> copy;
        synchronized (handlers) {
            copy = new ArrayList<>(handlers);
        }
        for (final Registered r : copy) {
            if (!r.method.getParameterTypes()[0].isInstance(event) || !r.plugin.isEnabled()) {
                continue;
            }
            if (r.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                r.method.invoke(r.listener, event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + r.plugin.getDescription().getFullName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class Registered {
        final Listener listener;
        final Plugin plugin;
        final Method method;
        final EventHandler handler;

        Registered(final Listener listener, final Plugin plugin, final Method method, final EventHandler handler) {
            this.listener = listener;
            this.plugin = plugin;
            this.method = method;
            this.handler = handler;
        }
    }
}
