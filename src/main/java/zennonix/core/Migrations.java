package zennonix.core;

import dbmigration.SchemaMigration;

public abstract class Migrations {
    public static final SchemaMigration MIGRATION_1_2 = new SchemaMigration(1, 2, 23);
    public static final SchemaMigration MIGRATION_2_3 = new SchemaMigration(2, 3, 24);
    public static final SchemaMigration MIGRATION_3_4 = new SchemaMigration(3, 4, 25);
    public static final SchemaMigration MIGRATION_4_5 = new SchemaMigration(4, 5, 26);
    public static final SchemaMigration MIGRATION_5_6 = new SchemaMigration(5, 6, 27);
    public static final SchemaMigration MIGRATION_6_7 = new SchemaMigration(6, 7, 28);
    public static final SchemaMigration MIGRATION_7_8 = new SchemaMigration(7, 8, 29);
    public static final ZennonixMigration MIGRATION_8_9 = new ZennonixMigration(8, 9, 0);
    public static final ZennonixMigration MIGRATION_9_10 = new ZennonixMigration(9, 10, 1);
}
