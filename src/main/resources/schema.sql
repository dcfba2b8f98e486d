-- Schema read by the library (schema version 0.7.0). Column types follow the casts of the code
-- that parses them: BIGINT for BigInteger, INT for Integer, DOUBLE for Double, FLOAT for Float.
-- The warehouse (wh_*) and aggregate (agg_*) tables are plain tables that summarise the others.

CREATE TABLE IF NOT EXISTS meta (
  meta_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  schema_version VARCHAR(20) NOT NULL
);

CREATE TABLE IF NOT EXISTS study (
  study_id INT NOT NULL PRIMARY KEY,
  study_name VARCHAR(255) NOT NULL,
  study_type VARCHAR(32) NOT NULL,
  investigator_id INT,
  start_date INT,
  end_date INT,
  study_status INT
);

CREATE TABLE IF NOT EXISTS study_description (
  study_id INT NOT NULL PRIMARY KEY,
  title VARCHAR(255),
  objective TEXT,
  description TEXT
);

CREATE TABLE IF NOT EXISTS project_tree (
  study_id INT NOT NULL,
  parent_id INT NOT NULL,
  PRIMARY KEY (study_id, parent_id)
);

CREATE TABLE IF NOT EXISTS agg_study (
  study_id INT NOT NULL PRIMARY KEY,
  variable_count INT,
  germplasm_count INT,
  value_count INT,
  observation_set_count INT,
  variable_set_count INT
);

CREATE TABLE IF NOT EXISTS agg_project (
  project_id INT NOT NULL PRIMARY KEY,
  study_count INT,
  sub_project_count INT,
  variable_count INT,
  germplasm_count INT,
  value_count INT,
  observation_set_count INT,
  variable_set_count INT
);

CREATE TABLE IF NOT EXISTS wh_study_list (
  project_id INT NOT NULL,
  study_id INT NOT NULL,
  PRIMARY KEY (project_id, study_id)
);

CREATE TABLE IF NOT EXISTS wh_sub_project_list (
  project_id INT NOT NULL,
  sub_project_id INT NOT NULL,
  PRIMARY KEY (project_id, sub_project_id)
);

CREATE TABLE IF NOT EXISTS standard_term (
  standard_term_id INT NOT NULL PRIMARY KEY,
  term_name VARCHAR(255),
  term_abbreviation VARCHAR(64),
  term_description TEXT,
  group_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS variable_scale (
  scale_id INT NOT NULL PRIMARY KEY,
  scale_name VARCHAR(255),
  scale_type VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS variable_method (
  method_id INT NOT NULL PRIMARY KEY,
  method_name VARCHAR(255),
  method_abbreviation VARCHAR(64),
  method_description TEXT
);

CREATE TABLE IF NOT EXISTS scale_value (
  scale_value_id INT NOT NULL PRIMARY KEY,
  scale_id INT NOT NULL,
  value VARCHAR(255),
  symbol VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS variable (
  variable_id BIGINT NOT NULL PRIMARY KEY,
  variable_name VARCHAR(255) NOT NULL,
  variable_type VARCHAR(32) NOT NULL,
  main_value_type VARCHAR(32),
  standard_term_id INT,
  main_scale_id INT,
  main_method_id INT,
  study_id INT
);

CREATE TABLE IF NOT EXISTS variable_set (
  variable_set_id INT NOT NULL PRIMARY KEY,
  set_variable_id BIGINT NOT NULL,
  vs_name VARCHAR(255),
  description TEXT,
  vs_type VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS variable_variable (
  parent_variable_id BIGINT NOT NULL,
  child_variable_id BIGINT NOT NULL,
  rank_in_vset INT,
  PRIMARY KEY (parent_variable_id, child_variable_id)
);

CREATE TABLE IF NOT EXISTS agg_variable_set (
  set_variable_id BIGINT NOT NULL,
  variable_set_id INT NOT NULL,
  observation_set_id INT NOT NULL,
  variable_count INT,
  germplasm_count INT,
  value_count INT,
  observation_set_count INT,
  PRIMARY KEY (set_variable_id, observation_set_id)
);

CREATE TABLE IF NOT EXISTS wh_variable_set_list (
  observation_set_id INT NOT NULL,
  os_name VARCHAR(255),
  project_id INT NOT NULL,
  variable_set_id INT NOT NULL,
  set_variable_id BIGINT NOT NULL,
  vs_name VARCHAR(255),
  description TEXT,
  PRIMARY KEY (observation_set_id, variable_set_id, project_id)
);

CREATE TABLE IF NOT EXISTS sample (
  sample_id INT NOT NULL PRIMARY KEY,
  sample_name VARCHAR(255),
  germplasm_id INT
);

CREATE TABLE IF NOT EXISTS observation_set (
  observation_set_id INT NOT NULL PRIMARY KEY,
  study_id INT NOT NULL,
  sample_id INT,
  os_type VARCHAR(32),
  value_type VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS oset_oset (
  parent_os_id INT NOT NULL,
  child_os_id INT NOT NULL,
  PRIMARY KEY (parent_os_id, child_os_id)
);

CREATE TABLE IF NOT EXISTS variable_value (
  variable_value_id BIGINT NOT NULL PRIMARY KEY,
  variable_id BIGINT NOT NULL,
  value_type VARCHAR(32) NOT NULL
);

CREATE TABLE IF NOT EXISTS observation_set_value (
  observation_set_id INT NOT NULL,
  variable_value_id BIGINT NOT NULL,
  PRIMARY KEY (observation_set_id, variable_value_id)
);

CREATE TABLE IF NOT EXISTS value_double (
  variable_value_id BIGINT NOT NULL PRIMARY KEY,
  variable_id BIGINT NOT NULL,
  value DOUBLE
);

CREATE TABLE IF NOT EXISTS value_int (
  variable_value_id BIGINT NOT NULL PRIMARY KEY,
  variable_id BIGINT NOT NULL,
  value INT
);

CREATE TABLE IF NOT EXISTS value_string (
  variable_value_id BIGINT NOT NULL PRIMARY KEY,
  variable_id BIGINT NOT NULL,
  value VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS value_discrete (
  variable_value_id BIGINT NOT NULL PRIMARY KEY,
  variable_id BIGINT NOT NULL,
  scale_value_id INT NOT NULL
);

CREATE TABLE IF NOT EXISTS wh_germplasm_study_list (
  study_id INT NOT NULL,
  germplasm_id INT NOT NULL,
  germplasm_name VARCHAR(255),
  PRIMARY KEY (study_id, germplasm_id)
);

CREATE TABLE IF NOT EXISTS wh_germplasm_project_list (
  project_id INT NOT NULL,
  germplasm_id INT NOT NULL,
  germplasm_name VARCHAR(255),
  PRIMARY KEY (project_id, germplasm_id)
);

CREATE TABLE IF NOT EXISTS wh_variable_list (
  project_id INT NOT NULL,
  variable_id BIGINT NOT NULL,
  variable_name VARCHAR(255),
  main_value_type VARCHAR(32),
  variable_type VARCHAR(32),
  standard_term_id INT,
  main_scale_id INT,
  main_method_id INT,
  PRIMARY KEY (project_id, variable_id)
);

CREATE TABLE IF NOT EXISTS wh_studymart_vars_list (
  variable_id BIGINT,
  variable_name VARCHAR(255),
  main_value_type VARCHAR(32),
  standard_term_id INT,
  term_name VARCHAR(255),
  main_scale_id INT,
  scale_name VARCHAR(255),
  main_method_id INT,
  method_name VARCHAR(255),
  min_value DOUBLE,
  max_value DOUBLE,
  average_value DOUBLE,
  std_value DOUBLE,
  study_count BIGINT NOT NULL DEFAULT 0,
  germplasm_count BIGINT NOT NULL DEFAULT 0,
  observation_count BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS wh_trait_vars_list (
  standard_term_id INT NOT NULL,
  term_name VARCHAR(255),
  term_abbreviation VARCHAR(64),
  term_description TEXT,
  group_name VARCHAR(255),
  main_value_type VARCHAR(32),
  main_scale_id INT,
  scale_name VARCHAR(255),
  study_count BIGINT,
  germplasm_count BIGINT,
  observation_count BIGINT
);

CREATE TABLE IF NOT EXISTS wh_observation_variable (
  observation_set_id INT NOT NULL,
  variable_name VARCHAR(255),
  main_value_type VARCHAR(32),
  standard_term_id INT,
  main_scale_id INT,
  main_method_id INT,
  term_name VARCHAR(255),
  scale_name VARCHAR(255),
  method_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS agg_values_by_study_variable_partition_min_max (
  study_id INT NOT NULL,
  variable_id BIGINT NOT NULL,
  variable_name VARCHAR(255),
  variable_type VARCHAR(32),
  trait_description_id INT,
  scale_id INT,
  method_id INT,
  trait_name VARCHAR(255),
  scale_name VARCHAR(255),
  method_name VARCHAR(255),
  variable_value_id BIGINT,
  value_frequency INT,
  partition_level INT,
  min_value FLOAT,
  max_value FLOAT
);

CREATE TABLE IF NOT EXISTS agg_values_by_project_variable_partition_min_max
  LIKE agg_values_by_study_variable_partition_min_max;
ALTER TABLE agg_values_by_project_variable_partition_min_max CHANGE study_id project_id INT NOT NULL;

CREATE TABLE IF NOT EXISTS agg_values_by_germplasm_variable_partition_min_max
  LIKE agg_values_by_study_variable_partition_min_max;
ALTER TABLE agg_values_by_germplasm_variable_partition_min_max CHANGE study_id germplasm_id INT NOT NULL;

CREATE TABLE IF NOT EXISTS agg_values_by_study_variable_value (
  study_id INT NOT NULL,
  variable_id BIGINT NOT NULL,
  variable_name VARCHAR(255),
  main_value_type VARCHAR(32),
  standard_term_id INT,
  main_scale_id INT,
  main_method_id INT,
  term_name VARCHAR(255),
  scale_name VARCHAR(255),
  method_name VARCHAR(255),
  variable_value_id BIGINT,
  value_frequency INT,
  value VARCHAR(255),
  scale_value_id INT,
  symbol VARCHAR(64),
  variable_type VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS agg_values_by_project_variable_value LIKE agg_values_by_study_variable_value;
ALTER TABLE agg_values_by_project_variable_value CHANGE study_id project_id INT NOT NULL;

CREATE TABLE IF NOT EXISTS agg_values_by_germplasm_variable_value LIKE agg_values_by_study_variable_value;
ALTER TABLE agg_values_by_germplasm_variable_value CHANGE study_id germplasm_id INT NOT NULL;

CREATE TABLE IF NOT EXISTS agg_values_by_study_germplasm_variable_value LIKE agg_values_by_study_variable_value;
ALTER TABLE agg_values_by_study_germplasm_variable_value ADD COLUMN germplasm_id INT NOT NULL AFTER study_id;
