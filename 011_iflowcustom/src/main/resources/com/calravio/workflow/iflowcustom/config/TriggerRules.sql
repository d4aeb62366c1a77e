-- The table of the JDBC trigger rules (JdbcRuleFileUpdateImpl): a row per table with a trigger and the
-- operations that fire it. The schema may be null.
CREATE TABLE IF NOT EXISTS TriggerRules (
  schemaname VARCHAR(128),
  tablename  VARCHAR(128) NOT NULL,
  onInsert   BOOLEAN,
  onUpdate   BOOLEAN,
  onDelete   BOOLEAN
);
