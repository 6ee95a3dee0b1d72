/*
 * Builds the five-page written rule book, a new stack on every call. The pages are plain text with
 * \n line breaks, and each string passed to setPages becomes one page.
 */
package utilities;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

/* Das Regelbuch, das das [tb help] Schild gibt. */
public class GuideBook {

	public static ItemStack create() {
		ItemStack book = new ItemStack(Material.WRITTEN_BOOK, 1);
		// The cast holds because a written book's meta is a BookMeta.
		BookMeta meta = (BookMeta) book.getItemMeta();
		meta.setTitle("TimeBomb Guide");
		meta.setAuthor("TimeBomb");
		// The last page lists the commands TimeBombCommand and ShopScoreCommand handle, so a
		// change there needs this text changed too.
		meta.setPages(
				"TimeBomb\n\nJoin with /tb join and wait in the lobby. A game starts every 30 seconds when two or more players wait.",
				"Some players get a TimeBomb (TNT). Hit another player to pass it on. After 60 seconds every bomb explodes: holders lose points, the rest win points and cash.",
				"Infected: a bomb holder infects whoever he hits. Infect everyone to win.\n\nGoldProtection: its holder can't be tagged. Hit him without a bomb to steal it.",
				"Wool pads: blue gives speed, red jump, green launches you.\nSlime ball: knockback. Snowball: blindness. Feather: fly. Stick: freeze a player.",
				"Commands:\n/tb join, /tb leave\n/tb vote up|down\n/tbshop: buy items for the next game\n/tbscore: your games, deaths, points and cash");
		book.setItemMeta(meta);
		return book;
	}

}
