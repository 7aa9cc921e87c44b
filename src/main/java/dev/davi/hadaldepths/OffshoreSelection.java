/*
 * Accepts a point as wide ocean when the point itself, the mean of it and its neighbours, and all
 * but at most one neighbour are at or below the ocean thresholds. For example, a centre of -0.3, a
 * limit of -0.25 and neighbours of -0.3, -0.1, -0.3, -0.3 give a mean of -0.26 with three oceanic
 * neighbours, so the result is true.
 */
package dev.davi.hadaldepths;

/** Deterministic biome gate based on the continentalness of a point and its neighbours. */
public final class OffshoreSelection {
	static final double VANILLA_OCEAN_BOUNDARY = -0.19D;

	private OffshoreSelection() {}

	public static boolean hasWideOceanSupport(double centerContinentality,
											  double maximumAverageContinentality,
											  double... neighbourContinentalities) {
		// With no neighbours to check, the point is always rejected.
		if (neighbourContinentalities.length == 0) return false;
		int oceanicNeighbours = 0;
		double sum = centerContinentality;
		for (double continentality : neighbourContinentalities) {
			sum += continentality;
			if (continentality <= VANILLA_OCEAN_BOUNDARY) oceanicNeighbours++;
		}
		double average = sum / (neighbourContinentalities.length + 1D);
		return centerContinentality <= VANILLA_OCEAN_BOUNDARY
				&& average <= maximumAverageContinentality
				&& oceanicNeighbours >= neighbourContinentalities.length - 1;
	}
}
