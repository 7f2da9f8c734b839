// Part of the host stand-in (not the real server or library).
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<String, String> STRING = new PrimitivePersistentDataType<>(String.class);
    PersistentDataType<Double, Double> DOUBLE = new PrimitivePersistentDataType<>(Double.class);
    PersistentDataType<Long, Long> LONG = new PrimitivePersistentDataType<>(Long.class);

    Class<T> getPrimitiveType();

    Class<Z> getComplexType();

    /**
     * This has no toPrimitive or fromPrimitive conversion, unlike Bukkit's type; only the class is
     * kept.
     */
    class PrimitivePersistentDataType<T> implements PersistentDataType<T, T> {
        private final Class<T> type;

        PrimitivePersistentDataType(final Class<T> type) {
            this.type = type;
        }

        @Override
        public Class<T> getPrimitiveType() {
            return type;
        }

        @Override
        public Class<T> getComplexType() {
            return type;
        }
    }
}
