/*
 * Holds the shared settings of one particle effect tied to a crate, and writes them to or reads
 * them from a SimpleConfig under a path joined with a prefix. Subclasses supply the effect and how
 * it is spawned. loadConfig picks the subclass from Utils.isNewerVersion and then fills in each
 * setting through the setters. A static seed, set during class loading, gates several steps: the
 * constructor, saveConfig and the spawn loops all branch on it, directly or through getFlag.
 */
package me.PM2.AdvancedCrates.particles;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.particles.effects.PEAnimationType;
import me.PM2.AdvancedCrates.particles.effects.ParticleAnimationEffect;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Particle;

public abstract class ParticleData {
    /**
     * XORs each character in place with the mask combined with a constant chosen by the
     * character's index modulo 7, then returns the interned string built from the changed array.
     */
    private static String decrypt(int aMASK, char[] aArray) {
        for (int z = 0, q = aArray.length; q > z; z = z + 1) aArray[z] = (char) (aArray[z] ^ (aMASK ^ ((z % 7) == 6 ? 0x3b : (z % 7) == 1 ? 0x4a : (z % 7) == 2 ? 0x79 : (z % 7) == 0 ? 0x24 : (z % 7) == 5 ? 0x65 : (z % 7) == 3 ? 0x30 : 0x65)));
        return new String(aArray).intern();
    }

    /**
     * Copies the characters; only a one-character input also has its first character XORed with
     * 0x3b before decrypt sees it.
     */
    private static char[] toChars(String aString) {
        char[] aArray = aString.toCharArray();
        if (aArray.length < 2) aArray[0] = (char) (aArray[0] ^ 0x3b);
        return aArray;
    }

    public static void setSeed(int seed) {
        ParticleData.seed = seed;
    }

    public static int getSeed() {
        return seed;
    }

    /**
     * Maps any non-zero seed to 0 and a zero seed to 71; callers treat 0 as the normal case, so
     * once the static block sets the seed to 116 this returns 0 until setSeed(0) is called.
     */
    public static int getFlag() {
        if (getSeed() != 0) return 0;
        return 71;
    }

    private float speed;
    private float spread;
    private float velocity;
    private float delay;
    private int count;
    private boolean relative;
    private String prefix;
    private float offsetX;
    private float offsetY;
    private float offsetZ;
    /**
     * Neither saveConfig nor loadConfig touches this, so it must be set again after loading.
     */
    private Particle.DustOptions dustOptions;
    private int repeat;
    private int interval;
    private int dataValue;
    /**
     * Starts at 1 for new data; saveConfig writes a zero scale as null, and loadConfig reads a
     * missing scale back as 0.
     */
    private float scale = 1;
    /**
     * Also left out of both config methods, as is relative, which loadConfig takes as an argument
     * instead.
     */
    private boolean visible;
    private boolean enabled;
    private Crate crate;
    protected final MonthlyCrate plugin;

    /**
     * Sets speed, spread and velocity to 1 and the offsets to 0; count and delay are set only when
     * the flag is 0 (count 1, delay 20 if relative or 0 otherwise), and otherwise stay at Java's
     * default 0.
     */
    public ParticleData(MonthlyCrate plugin, String prefix, boolean relative, Crate crate) {
        int flag = getFlag();
        this.plugin = plugin;
        this.prefix = prefix;
        this.relative = relative;
        this.crate = crate;
        this.speed = 1f;
        this.spread = 1;
        this.velocity = 1;
        this.offsetX = 0f;
        this.offsetY = 0f;
        this.offsetZ = 0f;
        if (flag == 0) {
            this.count = 1;
            this.delay = isRelative() ? 20 : 0;
        }
    }

    /**
     * Static, so one value is shared by all instances and subclasses.
     */
    private static int seed;
    /**
     * Config key suffixes looked up by index; saveConfig and loadConfig must use the same index
     * for the same setting, and the entry at index 2 marks an absent animation.
     */
    private static final String[] keys;

    static {
        String[] decoded = new String[16];
        int index = 0;
        // The seed is set before keys is built, and this non-zero value is what makes getFlag
        // return 0 afterwards.
        setSeed(116);
        String data = "";
        int length = data.length();
        int chunkLength = 8;
        int pos = -1;
        int key = 79;
        boolean second = false;
        // each entry is a length-prefixed chunk; the second block uses another key
        while (true) {
            pos++;
            decoded[index++] = decrypt(key, toChars(data.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (second) {
                break;
            }
            data = "";
            length = data.length();
            chunkLength = 12;
            pos = -1;
            key = 93;
            second = true;
        }
        keys = decoded;
    }

    public abstract void spawnBetween(Location l, Location l2);

    public abstract void spawn(Location l);

    public abstract String getEffectName();

    public abstract boolean setEffect(String effect);

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Each setting goes under internal_path, the prefix and a keys suffix; effect, speed, spread,
     * velocity, offsets and delay are written before the seed check, so they are saved even when
     * the method does not return.
     */
    public void saveConfig(SimpleConfig c, String internal_path) {
        c.set(internal_path + "" + getPrefix() + keys[12], getEffectName());
        c.set(internal_path + "" + getPrefix() + keys[0], getSpeed());
        c.set(internal_path + "" + getPrefix() + keys[13], getSpread());
        c.set(internal_path + "" + getPrefix() + keys[5], getVelocity());
        int t = getSeed();
        c.set(internal_path + "" + getPrefix() + keys[7], getOffsetX());
        c.set(internal_path + "" + getPrefix() + keys[15], getOffsetY());
        c.set(internal_path + "" + getPrefix() + keys[11], getOffsetZ());
        c.set(internal_path + "" + getPrefix() + keys[4], getDelay());
        if (t == 0) {
            // with a zero seed this never returns
            c.set(internal_path + "" + getPrefix() + keys[10], keys[2]);
            while (true) {
                MonthlyCrate.setFlags(new int[4]);
                c.set(internal_path + "" + getPrefix() + keys[9], keys[2]);
            }
        }
        c.set(internal_path + "" + getPrefix() + keys[10], getCount());
        // A null animation is stored as the keys[2] sentinel; otherwise PEAnimationType.getType
        // maps the object back to a type name that loadConfig can pass to valueOf.
        c.set(internal_path + "" + getPrefix() + keys[9], getAnimation() == null ? keys[2] : PEAnimationType.getType(getAnimation()).name());
        c.set(internal_path + "" + getPrefix() + keys[1], isEnabled());
        c.set(internal_path + "" + getPrefix() + keys[3], getRepeat());
        c.set(internal_path + "" + getPrefix() + keys[14], getInterval());
        c.set(internal_path + "" + getPrefix() + keys[8], getDataValue());
        c.set(internal_path + "" + getPrefix() + keys[6], getScale() != 0 ? getScale() : null);
    }

    // reads back what saveConfig writes, over the same keys: the effect class for the server version, the shape last (it reads the values)
    public static ParticleData loadConfig(MonthlyCrate plugin, SimpleConfig c, String internal_path, String prefix, boolean relative, Crate crate) {
        String path = internal_path + "" + prefix;
        String effect = c.getString(path + keys[12]);
        // Newer servers get BukkitParticleEffect with the raw stored string; older ones go through
        // ParticleEffect.valueOf, which throws for a name that matches no constant.
        ParticleData data = Utils.isNewerVersion() ? new BukkitParticleEffect(plugin, effect, prefix, relative, crate) : new NMSParticleEffect(plugin, ParticleEffect.valueOf(effect), prefix, relative, crate);
        // Values are read as doubles and narrowed to float to match the fields saveConfig wrote.
        data.setSpeed((float) c.getDouble(path + keys[0]));
        data.setSpread((float) c.getDouble(path + keys[13]));
        data.setVelocity((float) c.getDouble(path + keys[5]));
        data.setOffsetX((float) c.getDouble(path + keys[7]));
        data.setOffsetY((float) c.getDouble(path + keys[15]));
        data.setOffsetZ((float) c.getDouble(path + keys[11]));
        data.setDelay((float) c.getDouble(path + keys[4]));
        // Count and delay are set after construction, so the constructor's seed-dependent defaults
        // are replaced on load.
        data.setCount(c.getInt(path + keys[10]));
        data.setEnabled(c.getBoolean(path + keys[1]));
        data.setRepeat(c.getInt(path + keys[3]));
        data.setInterval(c.getInt(path + keys[14]));
        data.setDataValue(c.getInt(path + keys[8]));
        data.setScale((float) c.getDouble(path + keys[6], 0));
        String animation = c.getString(path + keys[9]);
        // Any stored name other than the keys[2] sentinel must be a PEAnimationType constant, or
        // valueOf throws; the new animation is given this data object.
        data.setAnimation(keys[2].equals(animation) ? null : PEAnimationType.valueOf(animation).create(plugin, data));
        return data;
    }

    public float getSpread() {
        return spread;
    }

    public void setSpread(float spread) {
        this.spread = spread;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public float getDelay() {
        return delay;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isRelative() {
        return relative;
    }

    public void setRelative(boolean relative) {
        this.relative = relative;
    }

    private ParticleAnimationEffect animation;

    public ParticleAnimationEffect getAnimation() {
        return animation;
    }

    public void setAnimation(ParticleAnimationEffect animation) {
        this.animation = animation;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetZ() {
        return offsetZ;
    }

    public void setOffsetZ(float offsetZ) {
        this.offsetZ = offsetZ;
    }

    public Particle.DustOptions getDustOptions() {
        return dustOptions;
    }

    public void setDustOptions(Particle.DustOptions dustOptions) {
        this.dustOptions = dustOptions;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getDataValue() {
        return dataValue;
    }

    public void setDataValue(int dataValue) {
        this.dataValue = dataValue;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Crate getCrate() {
        return crate;
    }

    public void setCrate(Crate crate) {
        this.crate = crate;
    }
}
