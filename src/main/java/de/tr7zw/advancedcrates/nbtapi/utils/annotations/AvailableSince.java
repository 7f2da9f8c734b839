/*
 * Runtime-retained marker for methods, naming the earliest Minecraft version a method works on;
 * CheckUtil.isAvailable reads it by reflection.
 */
package de.tr7zw.advancedcrates.nbtapi.utils.annotations;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AvailableSince {
	
	MinecraftVersion version();

}
