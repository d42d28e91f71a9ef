/*
 * Holds the app's shared constants: category ids, game-mode labels, per-language category label
 * tables, store and community link strings, and the row count each language's question table is
 * expected to have.
 */
package com.dratafen.android.bluzztrivialminds2.data;

public final class StaticData {

	/**
	 * Categorias
	 */
	public static final int CATEGORY_TODOS = -1;
	public static final int CATEGORY_GENERAL = 0;
	public static final int CATEGORY_GEOGRAFIA = 1;
	public static final int CATEGORY_ESPECTACULOS = 2;
	public static final int CATEGORY_HISTORIA = 3;
	public static final int CATEGORY_ARTELITERATURA = 4;
	public static final int CATEGORY_CIENCIA = 5;
	public static final int CATEGORY_DEPORTES = 6;
	
	/**
	 * Modos de juego
	 */
	public static String[] scoreTypeArray = { "Arcade", "Time Attack", "60 segundos", "The Hidden"};
	public static String[] scoreTypeArrayEN = { "Arcade", "Time Attack", "60 seconds", "The Hidden"};

	/**
	 * Each per-language category table has 13 entries in the same order, so one index selects the
	 * matching label in any language; the German and French tables reuse some labels at several
	 * positions.
	 */
	public static String[] categoriesArrayES = {"General", "Geografía", "Música", "Medicina",
												"Historia", "Tecnología", "Literatura", "Arte", "Ciencia",
												"Cine", "Deportes", "Televisión", "Naturaleza"};

	public static String[] categoriesArrayEN = {"General", "Geography", "Music", "Medicine",
												"History", "Technology", "Literature", "Art", "Science",
												"Cinema", "Sports", "TV", "Nature"};

	public static String[] categoriesArrayDE = {"Allgemeinwissen", "Geografie", "Schauspiel", "Wissenschaft",
			"Geschichte", "Wissenschaft", "Kunst & Literatur", "Kunst & Literatur", "Wissenschaft",
			"Schauspiel", "Sport", "Schauspiel", "Wissenschaft"};

	public static String[] categoriesArrayFR = {"Général", "Géographie", "Musique", "Médecine",
			"Histoire", "Technologie", "Art & Littérature", "Art & Littérature", "Science",
			"Cinéma", "Sport", "Télévision", "Nature "};

	public static String[] categoriesArrayIT = {"Generale", "Geografia", "Musica", "Medicina",
			"Storia", "Tecnologia", "Letteratura", "Arte", "Scienza",
			"Cinema", "Sport", "Televisione", "Natura"};

	/**
	 * Otros datos
	 */
	public static final String PACKAGE = "com.dratafen.android.bluzztrivial";
	public static final String FB_URL = "http://www.facebook.com/Bluzztrivialmindscommunity";
	/**
	 * Both store prefixes end with "id=" and form a full link only once an app id is appended.
	 */
	public static final String MARKET_URL ="market://details?id=";
	public static final String MARKET_HTTP_URL ="https://play.google.com/store/apps/details?id=";

	/**
	 * Expected total row counts of each language's question table; DBConn compares them with the
	 * real count and treats any mismatch as an unusable database.
	 */
	public static final int DB_ES = 4491;
	public static final int DB_EN = 7425;
	public static final int DB_DE = 4803;
	public static final int DB_FR = 3580;
	public static final int DB_IT = 6212;
}
