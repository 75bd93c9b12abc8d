/*
 * Pins Inflector's string conversions with fixed words. It covers snake_case to camel case with
 * and without a leading capital, and camel case back to snake_case, including runs of capitals. It
 * also checks plurals that singularize back to the original word.
 */
package com.branenia.rails_droid.test;

import com.branenia.rails_droid.Inflector;

import org.junit.Assert;
import org.junit.Test;

public final class InflectionTest
{

	@Test
	public void testCamelization()
	{
		String testWord = "cow_hide";
		Assert.assertEquals("CowHide", Inflector.camelize(testWord));
		Assert.assertEquals("cowHide", Inflector.camelize(testWord, false));
		testWord = "dummy_object";
		Assert.assertEquals("DummyObject", Inflector.camelize(testWord));
		Assert.assertEquals("dummyObject", Inflector.camelize(testWord, false));
		// Input that is already camel-cased is kept as is when capitalizing, and only its first
		// letter is lowered otherwise.
		testWord = "DummyObject";
		Assert.assertEquals("DummyObject", Inflector.camelize(testWord, true));
		Assert.assertEquals("dummyObject", Inflector.camelize(testWord, false));
	}

	@Test
	public void testUnderscore()
	{
		Assert.assertEquals("cow_hide", Inflector.underscore("CowHide"));
		// A run of capitals followed by a capitalized word splits before the last capital, so
		// "HTMLTidy" gives "html" and "tidy".
		Assert.assertEquals("html_tidy", Inflector.underscore("HTMLTidy"));
		Assert.assertEquals("html_tidy_generator", Inflector.underscore("HTMLTidyGenerator"));
	}

	@Test
	public void testPluralizationAndSingulariation()
	{
		String testWord = "car";
		Assert.assertEquals("cars", Inflector.pluralize(testWord));
		// The round trip must return the exact starting word.
		Assert.assertEquals(testWord, Inflector.singularize(Inflector.pluralize(testWord)));
		testWord = "cow";
		Assert.assertEquals("cows", Inflector.pluralize(testWord));
		Assert.assertEquals(testWord, Inflector.singularize(Inflector.pluralize(testWord)));
	}
}
