// Part of the host stand-in (not the real server).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;

public class DataWatcher {
    public List<b<?>> c() {
        return new ArrayList<>();
    }

    public static class b<T> {
    }
}
