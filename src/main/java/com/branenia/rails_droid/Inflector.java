/*
 * Converts words between underscored and camel-case forms, and adds or strips English plural
 * endings using ordered regex suffix rules.
 */
package com.branenia.rails_droid;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns class names into resource path names and back: camel case, underscores, plurals.
 */
public final class Inflector {

	/**
	 * The first matching rule wins, so the catch-all stays last: "city" gives "cities", "box"
	 * gives "boxes" and "dog" gives "dogs".
	 */
	private static final String[][] PLURALS = {
		{ "(quiz)$", "$1zes" },
		{ "([^aeiouy]|qu)y$", "$1ies" },
		{ "(x|ch|ss|sh)$", "$1es" },
		{ "$", "s" } };

	/**
	 * The (ss)$ rule keeps "class" whole before the bare s rule can strip it.
	 */
	private static final String[][] SINGULARS = {
		{ "(quiz)zes$", "$1" },
		{ "([^aeiouy]|qu)ies$", "$1y" },
		{ "(x|ch|ss|sh)es$", "$1" },
		{ "(ss)$", "$1" },
		{ "s$", "" } };

	private Inflector() {
	}

	public static String camelize(String word) {
		return camelize(word, true);
	}

	/**
	 * "cow_hide" gives "CowHide", or "cowHide" when firstLetterUppercase is false.
	 */
	public static String camelize(String word, boolean firstLetterUppercase) {
		StringBuilder sb = new StringBuilder();
		// Leading or doubled underscores yield empty parts, which are skipped, so "_cow__hide"
		// gives "CowHide".
		for (String part : word.split("_")) {
			if (!part.isEmpty()) {
				sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
			}
		}
		if (!firstLetterUppercase && sb.length() > 0) {
			sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
		}
		return sb.toString();
	}

	/**
	 * "HTMLTidyGenerator" gives "html_tidy_generator".
	 */
	public static String underscore(String word) {
		// The first pass splits an acronym from the next word, turning "HTMLTidy" into
		// "HTML_Tidy"; the second splits a lowercase letter or digit from a capital.
		return word.replaceAll("([A-Z\\d]+)([A-Z][a-z])", "$1_$2")
				.replaceAll("([a-z\\d])([A-Z])", "$1_$2")
				.replace('-', '_')
				.toLowerCase();
	}

	public static String pluralize(String word) {
		return inflect(word, PLURALS);
	}

	public static String singularize(String word) {
		return inflect(word, SINGULARS);
	}

	private static String inflect(String word, String[][] rules) {
		for (String[] rule : rules) {
			// Matching ignores case, so "BOX" gives "BOXes".
			Matcher matcher = Pattern.compile(rule[0], Pattern.CASE_INSENSITIVE).matcher(word);
			if (matcher.find()) {
				return matcher.replaceFirst(rule[1]);
			}
		}
		return word;
	}
}
