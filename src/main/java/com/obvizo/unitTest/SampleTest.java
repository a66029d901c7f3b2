/*
 * Single Android test case; its one test only asserts that 5 equals 5.
 */
package com.obvizo.unitTest;

import android.test.AndroidTestCase;

import junit.framework.Assert;

public class SampleTest extends AndroidTestCase {
	
	 public void testSave() throws Throwable {
        Assert.assertEquals(5, 5);
   }


}
