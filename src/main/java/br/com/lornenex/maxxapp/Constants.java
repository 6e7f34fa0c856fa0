/*
 * Holds names and SQL for the local SQLite table, together with mutable static strings that
 * screens use to pass values such as the token, CPF, school name and link between each other. The
 * mutable values live only in process memory.
 */
package br.com.lornenex.maxxapp;

public final class Constants {

    static int qtd_reg;
    // DB Version
    static final int DB_VERSION = 1;
    // DB Name
    static final String DB_NAME = "tv_DB";

    // DB Table Name
    static final String TB_NAME = "tv_TB";

    // Table columns
    static final String ROW_ID = "id";
    static final String NAME   = "Matricula";
    static final String PROPELLANT = "propellant";
    static final String DESTINATION = "destination";


    // Creating table query
    static final String CREATE_TB = "CREATE TABLE " + TB_NAME + "(" + ROW_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,"
            + PROPELLANT + " TEXT NOT NULL," + DESTINATION
            + " TEXT NOT NULL" + ");";

    // Dropping table query
    static final String DROP_TB = "DROP TABLE IF EXISTS " + TB_NAME;

    /**
     * These reset to "" when the process restarts, which is why the screens reload cpf and vcnpj
     * from the CONFIG preferences in onCreate.
     */
    public static String cpf = "";
    public static String cel = "";
    public static String vaudio = "";
    public static String matricula = "";
    public static String vtoken = "";
    public static String token = "";
    public static String title = "";
    public static String status = "";
    public static String message = "";
    public static String host ="";
    public static String vescola = "";
    public static String vlink = "";
    public static String vnome = "";
    public static String vcnpj = "";
    public static String vstatus = "";
    public static String vtag = "";
    public static String opcao = "";
    public static String vservidorapp = "";


}
