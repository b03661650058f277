package app.system;

/**
 * helper functions for getting CPU core count
 *
 */
final class CpuCores {
	/**
	 * get number of cores
	 * @return number of processors available to the runtime
	 */
	static int countProcessors() {
		// May differ between calls because the runtime can change how many processors it exposes.
		return Runtime.getRuntime().availableProcessors();
	}
}
