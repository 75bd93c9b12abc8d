/*
 * Checks that ObjectId gives back its text unchanged from stringify, and from intify an Integer,
 * or null when the text isn't a plain number.
 */
package com.branenia.rails_droid.test;

import com.branenia.rails_droid.ObjectId;

import junit.framework.Assert;

import org.junit.Test;

public final class ObjectIdTest
{

	@Test
	public void testStringify()
	{
		Assert.assertEquals("123", new ObjectId("123").stringify());
		Assert.assertEquals("abc123", new ObjectId("abc123").stringify());
	}

	@Test
	public void testIntify()
	{
		Assert.assertEquals(123, new ObjectId("123").intify().intValue());
		Assert.assertEquals(null, new ObjectId("123x").intify());
	}

}
