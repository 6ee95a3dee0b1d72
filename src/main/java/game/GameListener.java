/*
 * Runs the in-game rules of a TimeBomb round. Hits between players pass the bomb (TNT) or steal
 * the gold protection. Colored wool pads give boosts, and slime balls, snowballs and feathers are
 * thrown or used on right-click. A stick freezes another player, and name tags are colored by
 * role. Every handler reads and changes the shared static sets in TimeBombGame (lobbyPlayers,
 * alivePlayers, bombHolders, goldHolders), and most act only while gameState is PROGRESS. A role
 * change puts or clears the tagged item in hotbar slot 8, updates set membership and reapplies
 * team armor together, so the three stay in step.
 */
package game;

import java.util.Random;

import main.TimeBomb;
import main.TimeBombGame;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.kitteh.tag.PlayerReceiveNameTagEvent;

import utilities.ExpBarManager;
import utilities.FreezeManager;
import utilities.ItemTagger;
import utilities.ScoreManager;
import utilities.enums.GameState;
import utilities.enums.GameType;

public class GameListener implements Listener {
    /**
     * Unboxed whenever a bomb or the gold protection changes hands; when false, those transfers
     * happen without any broadcast.
     */
    public static Boolean announce;
    
    @EventHandler
    public void onPlayerHit(final EntityDamageByEntityEvent event) {
        // Only damage from one player to another during a running round is handled; any other
        // damage passes through unchanged.
        if (!(event.getEntity() instanceof Player) || !(event.getDamager() instanceof Player) || TimeBombGame.gameState != GameState.PROGRESS) {
            return;
        }
        final Player player = (Player)event.getEntity();
        final Player damager = (Player)event.getDamager();
        // Both players must be game players; from here on the hit is always cancelled, so tagging
        // never deals real damage.
        if (!TimeBombGame.lobbyPlayers.contains(damager) || !TimeBombGame.lobbyPlayers.contains(player)) return;
        event.setCancelled(true);
        // Bomb pass: the hitter holds a bomb and the target holds neither a bomb nor the gold
        // protection, so gold holders cannot be tagged.
        if (TimeBombGame.bombHolders.contains(damager) && !TimeBombGame.bombHolders.contains(player) && !TimeBombGame.goldHolders.contains(player)){
        	// A hitter whose XP bar is still tracked cannot pass the bomb yet and only gets a
        	// warning.
        	if (ExpBarManager.isTracked(damager)){
            	damager.sendMessage("§7Cooldown! Watch your XP bar.");
            	return;
        	}
            // The target gets a tagged TNT in slot 8 in every game type; what happens to the
            // hitter differs below.
            player.getInventory().setItem(8, ItemTagger.tagRoleItem(new ItemStack(Material.TNT, 1)));
            // The nested if means a broadcast needs both announce and a CLASSIC or INFECTED game
            // type; any other type stays silent.
            if (announce)
            if (TimeBombGame.gameType==GameType.CLASSIC)
            	TimeBombGame.broadcast("§b"+damager.getName() + "§b gave a TimeBomb to "+player.getName());
            else if (TimeBombGame.gameType==GameType.INFECTED)
            	TimeBombGame.broadcast("§b"+damager.getName() + "§b infected "+player.getName()+"§b with a TimeBomb");
            player.playSound(player.getLocation(), Sound.FUSE, 1.0f, 1.0f);
            damager.playSound(damager.getLocation(), Sound.WITHER_SHOOT, 1.0f, 1.0f);
    	    // Particles are skipped in large rounds: with 30 alive players the red burst plays,
    	    // with 31 it does not.
    	    if (TimeBombGame.alivePlayers.size()<=30)
                ItemTagger.playColoredEffect(player.getLocation(), Color.RED);
            TimeBombGame.bombHolders.add(player);
            TimeBombGame.applyTeamArmor(player, ChatColor.RED);
            // Tracking the new holder starts their cooldown, and the isTracked check above then
            // stops them from passing the bomb straight back.
            ExpBarManager.track(player);
            damager.setExp(0.0f);
            // CLASSIC moves the bomb: the hitter loses the TNT, slot 8, bomb-holder membership and
            // red armor. INFECTED copies it instead: the hitter keeps the bomb, gets a fresh
            // cooldown, and the win check runs because bombHolders just grew.
            if (TimeBombGame.gameType==GameType.CLASSIC){
	            damager.getInventory().removeItem(new ItemStack(Material.TNT));
	            damager.getInventory().setItem(8, null);
	            TimeBombGame.bombHolders.remove(damager);
	            TimeBombGame.applyTeamArmor(damager, null);
            } else if (TimeBombGame.gameType==GameType.INFECTED){
                ExpBarManager.track(damager);
                TimeBombGame.checkWinCondition();
                ScoreManager.addScore(damager, "You tagged somebody!", 1, 3);
                ScoreManager.deductPoints(player, "You got tagged!", 3);
            }
            player.updateInventory();
            damager.updateInventory();
        }
        // A separate if rather than else-if, but a bomb pass needs a target without gold, so both
        // branches never run on the same hit; only a hitter without a bomb can steal gold.
        if (TimeBombGame.goldHolders.contains(player) && !TimeBombGame.bombHolders.contains(damager)) {
            player.getInventory().removeItem(new ItemStack(Material.GOLD_BLOCK));
            player.getInventory().setItem(8, null);
            damager.getInventory().setItem(8, ItemTagger.tagRoleItem(new ItemStack(Material.GOLD_BLOCK, 1)));
            player.updateInventory();
            damager.updateInventory();
            if (announce)
            	TimeBombGame.broadcast("§b"+damager.getName() + "§b grabbed the GoldProtection from "+player.getName());
            damager.playSound(damager.getLocation(), Sound.ORB_PICKUP, 1.0f, 1.0f);
            player.playSound(player.getLocation(), Sound.IRONGOLEM_HIT, 1.0f, 1.0f);
            // The loser's boosts are stripped, and the new holder gets Speed II and Jump II for
            // 1200 ticks, which is 60 seconds at 20 ticks per second.
            if (player.hasPotionEffect(PotionEffectType.SPEED)) {
                player.removePotionEffect(PotionEffectType.SPEED);
            }
            if (player.hasPotionEffect(PotionEffectType.JUMP)) {
                player.removePotionEffect(PotionEffectType.JUMP);
            }
            damager.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1200, 1));
            damager.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 1200, 1));
            if (TimeBombGame.alivePlayers.size()<=30)
                ItemTagger.playColoredEffect(damager.getLocation(), Color.YELLOW);
            // Set membership and armor change last, after the item and effects have moved.
            TimeBombGame.goldHolders.add(damager);
            TimeBombGame.goldHolders.remove(player);
            TimeBombGame.applyTeamArmor(damager, ChatColor.GOLD);
            TimeBombGame.applyTeamArmor(player, null);
        }
    }
    
    @EventHandler
    public void onPlayerMove(final PlayerMoveEvent event) {
        // Runs on every movement, so lobby membership is checked first; standing on a pad
        // reapplies its boost on each move.
        final Player player = event.getPlayer();
        if (!TimeBombGame.lobbyPlayers.contains(player))
        	return;
        final Block b1 = player.getLocation().getBlock().getRelative(BlockFace.DOWN);
        // Only wool counts, and only for alive players in a running round; the wool's data value
        // selects the pad.
        if (b1.getType() == Material.WOOL && TimeBombGame.alivePlayers.contains(player) && TimeBombGame.gameState==GameState.PROGRESS) {
            if (b1.getData()==DyeColor.BLUE.getWoolData()) {
                TimeBombGame.playerSpawn.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
                // Blue pad: Speed II for 160 ticks, which is 8 seconds.
                player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 160, 1));
                player.playSound(player.getLocation(), Sound.FIRE_IGNITE, 1.0f, 1.0f);
            }
            if (b1.getData()==DyeColor.RED.getWoolData()) {
                TimeBombGame.playerSpawn.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
                // Red pad: Jump II for 160 ticks.
                player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 160, 1));
                player.playSound(player.getLocation(), Sound.FIRE_IGNITE, 1.0f, 1.0f);
            }
            if (b1.getData()==DyeColor.GREEN.getWoolData()) {
                TimeBombGame.playerSpawn.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
                // Green pad: replaces the player's velocity with straight up at 1.
                player.setVelocity(new Vector(0, 1, 0));
                player.playSound(player.getLocation(), Sound.FIZZ, 1.0f, 1.0f);
            }
        }
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only right-clicks count, on a block or in the air, and only during a running round.
        if ((TimeBombGame.gameState == GameState.PROGRESS) && ((event.getAction() == Action.RIGHT_CLICK_BLOCK) || (event.getAction() == Action.RIGHT_CLICK_AIR))) {
            final Player player = event.getPlayer();
            if (!TimeBombGame.lobbyPlayers.contains(player))
            	return;
			final Material material = event.getPlayer().getItemInHand().getType();
			// m encodes the held item: 1 for a slime ball, 2 for a snowball, 0 for anything else,
			// so the range check below lets only grenades through.
			Integer m = 0;
			final double range = 3;
			if (material == Material.SLIME_BALL) m = 1;
			else if (material == Material.SNOW_BALL) m =  2;
			// Thrown grenade: slime ball knocks players around, snowball blinds them
			if (m > 0 && m < 3) {
				Location ploc = player.getEyeLocation();
				// A one-item copy is dropped at eye level as the visible grenade; the held stack
				// then loses one, or is cleared when it held the last one.
				final ItemStack is2 = new ItemStack(player.getItemInHand());
				is2.setAmount(1);
				final Item grenade = player.getWorld().dropItem(ploc, is2);
				ItemStack is = player.getItemInHand();
				int am = is.getAmount();
				if (am > 1) is.setAmount(am - 1);
				else is = null;
				player.setItemInHand(is);
				player.updateInventory();
				grenade.setVelocity(ploc.getDirection());
				// A 1200-tick pickup delay outlasts the 25-tick fuse, so nobody can grab the
				// grenade before it goes off.
				grenade.setPickupDelay(1200);
				final Integer mat = m;
				// Smoke every 10 ticks, starting at tick 10, marks the flying grenade; the task id
				// is kept so the detonation can cancel it.
				final Integer task = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(TimeBomb.instance, new Runnable() {
						@Override
						public void run() {
							 TimeBombGame.playerSpawn.getWorld().playEffect(grenade.getLocation(), Effect.SMOKE, BlockFace.UP);
							 TimeBombGame.playerSpawn.getWorld().playEffect(grenade.getLocation(), Effect.SMOKE, BlockFace.UP);
							 TimeBombGame.playerSpawn.getWorld().playEffect(grenade.getLocation(), Effect.SMOKE, BlockFace.UP);
						}
						}, 10L, 10L);
						// Detonates 25 ticks after the throw. It hits alive players other than the
						// thrower within 3 blocks of the grenade on each axis, then stops the
						// smoke task and removes the item.
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(TimeBomb.instance, new Runnable() {
						@Override
						public void run() {
						if (mat == 1) {
							 TimeBombGame.playerSpawn.getWorld().playEffect(grenade.getLocation(), Effect.POTION_BREAK, 12);
							}
						if (mat == 2) {
							 TimeBombGame.playerSpawn.getWorld().playEffect(grenade.getLocation(), Effect.POTION_BREAK, 1);
							}
						for (final Entity e : grenade.getNearbyEntities(range, range, range)) {
							if (e instanceof Player) {
								final Player pl = (Player)e;
								if (pl.getName() != player.getName()) {
									if (TimeBombGame.alivePlayers.contains(pl)) {
										if (mat == 1) {
											final Random r = new Random();
											// Random knockback: x and z are each 1 - nextInt(3),
											// so -1..1, and y is 0 or 1; draws 2, 1, 0 give (-1,
											// 1, 1).
											pl.setVelocity(new Vector(1 - r.nextInt(3), r.nextInt(2), 1 - r.nextInt(3)));
										}
										if (mat == 2) {
											final Random r = new Random();
											// A coin flip picks nausea for 160 ticks or slowness
											// for 100 ticks; blindness for 100 ticks is added in
											// both cases.
											switch (r.nextInt(2)) {
												case 0: {
													pl.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 160, 1));
													break;
												}
												case 1: {
													pl.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 1));
													break;
												}
											}
                                            pl.playSound(pl.getLocation(), Sound.AMBIENCE_CAVE, 1.0F, 1.0F);
											pl.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 1));
										}
									}
								}
							}
						}
						Bukkit.getServer().getScheduler().cancelTask(task);
						grenade.remove();
					}
				}, 25L);
			}
			
			// A feather uses up one item and launches the player along their look direction at
			// twice unit speed.
			if (material == Material.FEATHER){
			    Location ploc = player.getEyeLocation();
                ItemStack is = player.getItemInHand();
                int am = is.getAmount();
                if (am > 1) is.setAmount(am - 1);
                else is = null;
                player.setItemInHand(is);
                player.updateInventory();
                player.setVelocity(ploc.getDirection().multiply(2));
			    player.playSound(player.getLocation(), Sound.FIZZ, 1.0f, 1.0f);
			}
        }
    }
    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        // Needs a running round, a stick in hand and a player as the clicked entity.
        if ((TimeBombGame.gameState == GameState.PROGRESS) && event.getPlayer().getItemInHand().getType() == Material.STICK &&
                event.getRightClicked() instanceof Player) {
            Player player = event.getPlayer();
            Player clicked = (Player) event.getRightClicked();
            // Returns only when neither player is alive; one alive player is enough to go on.
            if (!TimeBombGame.alivePlayers.contains(player) && !TimeBombGame.alivePlayers.contains(clicked))
            	return;
            // A target who is already frozen costs the clicker no stick.
            if (FreezeManager.isFrozen(clicked)){
            	player.sendMessage("§cPlayer is already freezed.");
            	return;
            }
            // The stick is used up before the freeze, one per use, and the slot is cleared on the
            // last one.
            ItemStack is = player.getItemInHand();
            int am = is.getAmount();
            if (am > 1)	is.setAmount(am - 1);
            else is = null;
            player.setItemInHand(is);
            player.updateInventory();
            FreezeManager.freeze(clicked);
        	player.sendMessage("§aPlayer freezed for 4 seconds!");
        }
    }
    @EventHandler
    public void onNameTagReceive(PlayerReceiveNameTagEvent event) {
    	// Players outside the game keep their tag untouched. Bomb holders show red and gold
    	// holders gold, with red taking precedence if a player is in both sets; everyone else gets
    	// a plain name.
    	if (!TimeBombGame.lobbyPlayers.contains(event.getNamedPlayer()))
    		return;
        if (TimeBombGame.bombHolders.contains(event.getNamedPlayer()))
            event.setTag("§c"+event.getNamedPlayer().getName());
        else if (TimeBombGame.goldHolders.contains(event.getNamedPlayer()))
            event.setTag("§6"+event.getNamedPlayer().getName());
        else
            event.setTag(event.getNamedPlayer().getName());
    }
}
