/*
 * Puts the game's gray "TimeBomb" lore on item stacks, optionally with a display name, and plays
 * the particle effects the game uses. Every tagger changes the given stack in place and returns
 * it, so callers can wrap a new ItemStack inline.
 */
package utilities;

import java.util.Arrays;

import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/* Markiert die Items des Spiels und spielt seine Effekte. */
public class ItemTagger {

	public static ItemStack tag(ItemStack item) {
		return mark(item, null);
	}

	public static ItemStack tagSnowballs(ItemStack item) {
		return mark(item, "§bVIP Snowball");
	}

	// The TNT is the TimeBomb, the gold block the GoldProtection.
	public static ItemStack tagRoleItem(ItemStack item) {
		// Any type other than TNT gets the GoldProtection name.
		return mark(item, item.getType() == Material.TNT ? "§cTimeBomb" : "§6GoldProtection");
	}

	private static ItemStack mark(ItemStack item, String name) {
		ItemMeta meta = item.getItemMeta();
		if (name != null) {
			meta.setDisplayName(name);
		}
		// This replaces any earlier lore, such as the shop's price line.
		meta.setLore(Arrays.asList("§7TimeBomb"));
		item.setItemMeta(meta);
		return item;
	}

	public static void playVipEffect(Location loc) {
		loc.getWorld().playEffect(loc, Effect.ENDER_SIGNAL, 0);
	}

	public static void playColoredEffect(Location loc, Color color) {
		// The effect's data value is the color packed as an RGB integer.
		loc.getWorld().playEffect(loc, Effect.COLOURED_DUST, color.asRGB());
	}

}
