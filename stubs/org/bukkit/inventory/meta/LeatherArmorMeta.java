// Stand-in for the Bukkit API (no registry serves it): the meta of leather armour, with its dye colour.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
	private Color color = new Color(0xA06540);

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		// Null is kept here, where Bukkit restores the default colour.
		this.color = color;
	}

	@Override
	public LeatherArmorMeta clone() {
		return (LeatherArmorMeta) super.clone();
	}
}
