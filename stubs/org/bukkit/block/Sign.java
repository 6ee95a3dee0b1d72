// Stand-in for the Bukkit API (no registry serves it): a snapshot of a sign's four lines.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	public Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String[] getLines() {
		return lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update() {
		if (!super.update()) return false;
		System.arraycopy(lines, 0, block.lines, 0, 4);
		return true;
	}
}
