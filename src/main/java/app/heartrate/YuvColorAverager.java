/*
 * Adds up the red, green and blue values of every pixel in a camera frame passed as YUV bytes.
 * sumRgb is the entry point and returns an empty list for null data. computeRgbSums converts each
 * pixel with integer arithmetic and keeps float totals.
 */
package app.heartrate;

import java.util.ArrayList;

public abstract class YuvColorAverager {
	
	public static ArrayList<Float> sumRgb(byte[] data,int width,int height){
		ArrayList<Float> rgb = new ArrayList<Float>();
        if (data != null){
            rgb = computeRgbSums(data, width, height);
        }
		return rgb;
	}
	/**
	 * Returns the sums of the pixels in the order red, blue, green. data must hold a full luma plane
	 * followed by interleaved V,U pairs at half vertical resolution, at least width * height * 3 /
	 * 2 bytes.
	 */
	private static ArrayList<Float> computeRgbSums(byte[] data,int width,int height){
		ArrayList<Float> rgb = new ArrayList<Float>();
        if (data == null){
            return rgb;
        }

        float redSum = 0;
		float greenSum = 0;
		float blueSum = 0;

		int[] rgbArray = new int[3];

		final int frameSize = width * height;
	
		int yp = 0;
		for (int j = 0; j < height; j++) {
			// One chroma row serves two luma rows, and each V,U pair serves two neighbouring
			// pixels. Example: width 4 and height 2 give frameSize 8; both rows read pairs from
			// byte 8, and the frame needs 12 bytes.
			int uvp = frameSize + (j >> 1) * width;
			int u = 0;
			int v = 0;
			for (int i = 0; i < width; i++, yp++) {
				int y = (0xff & ((int) data[yp])) - 16;
				// Luma bytes below 16 count as 0.
				if (y < 0) y = 0;
				if ((i & 1) == 0) {
					v = (0xff & (data[uvp++])) - 128;
					u = (0xff & (data[uvp++])) - 128;
				}

				int y1192 = 1192 * y;

				int r = (y1192 + 1634 * v);
				int g = (y1192 - 833 * v - 400 * u);
				int b = (y1192 + 2066 * u);

				// Each channel is clamped to 0..262143, an 18-bit range, and the shifts in pixel
				// keep its top 8 bits. Example: r = 262143 gives (r << 6) & 0xff0000 = 0xff0000,
				// so red is 255.
				if (r < 0)
					r = 0;
				else if (r > 262143) r = 262143;
				if (g < 0)
					g = 0;
				else if (g > 262143) g = 262143;
				if (b < 0)
					b = 0;
				else if (b > 262143) b = 262143;

				int pixel = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);

				rgbArray[0] = ((pixel >> 16) & 0xFF);
                rgbArray[1] = ((pixel >> 8) & 0xFF);
                rgbArray[2] = (pixel & 0xFF);

				redSum += rgbArray[0];
				greenSum += rgbArray[1];
				blueSum += rgbArray[2];
			}
		}

		// An all-zero green or blue total becomes 1, so neither is 0 in the result.
		if (greenSum == 0) ++greenSum;
		if (blueSum == 0) ++blueSum;

		rgb.add(redSum);
		rgb.add(blueSum);
		rgb.add(greenSum);
		
		return rgb;
	}
}
