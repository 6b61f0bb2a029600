/*
 * Holds the package's custom permission name as a compile-time string constant.
 */
package com.zendebex.aczsg;

public final class Manifest {
	public static final class permission {
		public static final String TT_PANGOLIN = "com.zendebex.aczsg.openadsdk.permission.TT_PANGOLIN";		
	}
}
