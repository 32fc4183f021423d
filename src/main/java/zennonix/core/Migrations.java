/*
 * Room migration steps that take the database from version 1 to 10, one version per step.
 * ZennonixDatabaseHolder registers all of them. The last two are ZennonixMigration steps: variant
 * 0 adds retry columns and variant 1 rebuilds the user table.
 */
package zennonix.core;

import app.sync.VersionedMigration;

public abstract class Migrations {
    public static final VersionedMigration MIGRATION_1_2 = new VersionedMigration(1, 2, 23);
    public static final VersionedMigration MIGRATION_2_3 = new VersionedMigration(2, 3, 24);
    public static final VersionedMigration MIGRATION_3_4 = new VersionedMigration(3, 4, 25);
    public static final VersionedMigration MIGRATION_4_5 = new VersionedMigration(4, 5, 26);
    public static final VersionedMigration MIGRATION_5_6 = new VersionedMigration(5, 6, 27);
    public static final VersionedMigration MIGRATION_6_7 = new VersionedMigration(6, 7, 28);
    public static final VersionedMigration MIGRATION_7_8 = new VersionedMigration(7, 8, 29);
    /**
     * Variant 0 selects the branch that adds retryCount and the two attempt timestamps to the four
     * stats tables.
     */
    public static final ZennonixMigration MIGRATION_8_9 = new ZennonixMigration(8, 9, 0);
    public static final ZennonixMigration MIGRATION_9_10 = new ZennonixMigration(9, 10, 1);
}
