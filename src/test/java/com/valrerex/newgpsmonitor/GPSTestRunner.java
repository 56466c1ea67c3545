package com.valrerex.newgpsmonitor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Leaves org.apache.http (httpclient 4.5, not android-all's old copy) and the stand-in platform server
 * to the normal class path.
 */
public class GPSTestRunner extends RobolectricTestRunner {
	public GPSTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// These packages load through the normal class loader, so httpclient 4.5 is used instead
		// of android-all's copy.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("stub.platform.")
				.build();
	}
}
