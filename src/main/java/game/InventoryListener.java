/*
 * Turns a click in the shop menu into a purchase. The menu is recognised by its title and the item
 * by its type's entry in the shared price table. A player still in a round, or one short of cash,
 * is refused. Otherwise the price is charged and one copy goes into the buyer's cart, which is
 * created on the first buy.
 */
package game;

import java.util.ArrayList;

import main.TimeBombGame;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import storage.ShopScoreCommand;
import utilities.Database;
import utilities.ItemTagger;
import utilities.ScoreManager;

/* Kauft das angeklickte Item im Shop-Menü. */
public class InventoryListener implements Listener {

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// Any inventory with another title is left alone, so only the shop's title marks the menu.
		if (!ShopScoreCommand.SHOP_TITLE.equals(event.getInventory().getTitle())) return;
		// Nothing is ever taken out of the shop menu itself.
		event.setCancelled(true);
		ItemStack clicked = event.getCurrentItem();
		// Empty slots and types missing from the price table do nothing, though the click stays
		// cancelled.
		if (clicked == null || !ShopScoreCommand.prices.containsKey(clicked.getType())) return;

		Player p = (Player) event.getWhoClicked();
		// the end of the round would replace his cart with what he has left
		if (TimeBombGame.alivePlayers.contains(p)) {
			p.sendMessage("§cYou can buy it after this game.");
			return;
		}
		Integer price = ShopScoreCommand.prices.get(clicked.getType());
		// Example: with 8 $ and a stick at 10 $, 8 < 10 refuses the buy; with exactly 10 $ it goes
		// through.
		if (Database.getCash(p.getName()) < price) {
			p.sendMessage("§cYou don't have enough cash. It costs " + price + " $.");
			return;
		}
		ScoreManager.deductScore(p, "You bought it for the next game!", 0, price);
		if (!ShopScoreCommand.carts.containsKey(p)) {
			ShopScoreCommand.carts.put(p, new ArrayList<ItemStack>());
		}
		// A fresh one-item stack is tagged instead of the clicked one, so the cart copy carries
		// the game lore instead of the shop's price line. Buying twice adds two entries.
		ShopScoreCommand.carts.get(p).add(ItemTagger.tag(new ItemStack(clicked.getType(), 1)));
	}

}
