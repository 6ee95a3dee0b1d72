/*
 * Handles two player commands. /tbshop builds a nine-slot menu from the price table, whose title
 * and item types the click listener uses to recognise purchases. Every other command routed here
 * prints the player's statistics from the database. carts collects purchases until a game start
 * hands them out.
 */
package storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import utilities.Database;

/* Führt /tbshop und /tbscore aus. */
public class ShopScoreCommand implements CommandExecutor {

	// Items bought or kept from the last round, given at the next game start.
	public static HashMap<Player, ArrayList<ItemStack>> carts = new HashMap<Player, ArrayList<ItemStack>>();
	public static final String SHOP_TITLE = "TimeBomb Shop";
	// The items the game handles, with their price in $.
	public static final LinkedHashMap<Material, Integer> prices = new LinkedHashMap<Material, Integer>();
	static {
		// The LinkedHashMap keeps this order, so the menu shows snowball, slime ball, feather and
		// stick from the first slot on.
		prices.put(Material.SNOW_BALL, 5);
		prices.put(Material.SLIME_BALL, 5);
		prices.put(Material.FEATHER, 3);
		prices.put(Material.STICK, 10);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You can't use this command!");
			return true;
		}
		Player player = (Player) sender;
		// Any command name other than tbshop falls through to the score display.
		if (cmd.getName().equalsIgnoreCase("tbshop")) {
			Inventory shop = Bukkit.createInventory(null, 9, SHOP_TITLE);
			for (Material material : prices.keySet()) {
				ItemStack item = new ItemStack(material, 1);
				ItemMeta meta = item.getItemMeta();
				meta.setLore(Arrays.asList("§ePrice: " + prices.get(material) + " $"));
				item.setItemMeta(meta);
				shop.addItem(item);
			}
			player.openInventory(shop);
		} else {
			String name = player.getName();
			player.sendMessage("§6--------- [ TimeBomb SCORE ] ---------");
			// An unknown player reads as 0 everywhere, because the database getters return 0 when
			// no row matches.
			player.sendMessage("§eGames: §r" + Database.getPlayed(name) + " §eDeaths: §r" + Database.getDied(name));
			player.sendMessage("§ePoints: §r" + Database.getPoints(name) + " §eCash: §r" + Database.getCash(name) + " $");
		}
		// Returning true keeps Bukkit from printing the command's usage text.
		return true;
	}

}
