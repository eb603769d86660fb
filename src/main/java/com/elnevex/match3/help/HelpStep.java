package com.elnevex.match3.help;

/**
 * One step of a help_<id>.json guide, filled by Gson: a motion icon moving over board cells, a tip
 * box, a cover that darkens the screen around an open rectangle, and the cells to gray out (rows
 * of the board from the top, 'x' marks a grayed cell).
 */
public class HelpStep {
	private Motion motion;
	private Tip tip;
	private Cover cover;
	private String[] disabledArray;

	public Motion getMotion() {
		return motion;
	}

	public Tip getTip() {
		return tip;
	}

	public Cover getCover() {
		return cover;
	}

	public String[] getDisabledArray() {
		return disabledArray;
	}

	/**
	 * An image moving along board cells; pos lists them as "column,row;column,row;…".
	 */
	public static class Motion {
		private String img;
		private String pos;
		/**
		 * Gson skips transient fields, so this stays null until initPosArray runs.
		 */
		private transient Pos[] posArray;

		public String getImg() {
			return img;
		}

		public Pos[] getPosArray() {
			return posArray;
		}

		public void initPosArray() {
			// A missing or blank pos leaves posArray null rather than empty.
			if (pos == null || pos.trim().length() == 0) {
				return;
			}
			// split drops trailing empty pieces, so "2,3;" gives one point.
			String[] points = pos.split(";");
			posArray = new Pos[points.length];
			for (int i = 0; i < points.length; i++) {
				String[] xy = points[i].split(",");
				// For example, "2,3;4,3" gives (2,3) and (4,3). A pair without a comma or with a
				// non-number throws.
				posArray[i] = new Pos(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
			}
		}
	}

	public static class Pos {
		private final float posX;
		private final float posY;

		Pos(float posX, float posY) {
			this.posX = posX;
			this.posY = posY;
		}

		public float getPosX() {
			return posX;
		}

		public float getPosY() {
			return posY;
		}
	}

	public static class Tip {
		private String tipBg;
		private String tipText;
		private String font;
		private float x;
		private float y;

		public String getTipBg() {
			return tipBg;
		}

		public String getTipText() {
			return tipText;
		}

		public String getFont() {
			return font;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}

	public static class Cover {
		private boolean forceClick;
		private String tipBg;
		private String coverBg;
		private float spaceX;
		private float spaceY;
		private float spaceWidth;
		private float spaceHeight;
		private float x;
		private float y;
		private String text;
		private String font;
		private String onClick;

		public boolean isForceClick() {
			return forceClick;
		}

		public String getTipBg() {
			return tipBg;
		}

		public String getCoverBg() {
			return coverBg;
		}

		public float getSpaceX() {
			return spaceX;
		}

		public float getSpaceY() {
			return spaceY;
		}

		public float getSpaceWidth() {
			return spaceWidth;
		}

		public float getSpaceHeight() {
			return spaceHeight;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public String getText() {
			return text;
		}

		public String getFont() {
			return font;
		}

		public String getOnClick() {
			return onClick;
		}
	}
}
