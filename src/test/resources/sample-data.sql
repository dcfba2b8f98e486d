-- Sample data of the library's tests and example, loaded by db/setup.sh after the schema.
-- Ids: projects 1-4, datasets 10-12, samples 101-105 (germplasm 1001-1003 and 10010),
-- observation sets 500/510/520 (a dataset's DATASET row) and 501-522 (its units),
-- variable value id = observation set id * 100 + variable id.
-- The wh_* and agg_* rows are derived at the end from the base rows, so they agree with them.

INSERT INTO meta (schema_version) VALUES ('0.7.0');

-- Projects and datasets
INSERT INTO study VALUES
 (1, 'Rice Program', 'PROJECT', 7, 20100101, 20121231, 1),
 (2, 'Drought Trials', 'PROJECT', 7, 20100101, 20111231, 1),
 (3, 'Wheat Program', 'PROJECT', 8, 20110101, 20121231, 1),
 (4, 'Salinity Trials', 'PROJECT', 7, 20110101, 20121231, 0),
 (10, 'Dry Season 2010', 'STUDY', 7, 20100115, 20100530, 1),
 (11, 'Wet Season 2010', 'STUDY', 7, 20100615, 20101130, 1),
 (12, 'Wheat Trial 2011', 'STUDY', 8, 20110301, 20110830, 0);

INSERT INTO study_description VALUES
 (1, 'Rice breeding', 'Breed rice', 'All rice trials'),
 (2, 'Drought tolerance', 'Screen for drought', 'Rice under drought'),
 (3, 'Wheat breeding', 'Breed wheat', 'All wheat trials'),
 (4, 'Salinity tolerance', 'Screen for salinity', 'Rice in saline soil'),
 (10, 'Dry season trial', 'Yield in the dry season', 'Dry season 2010 trial'),
 (11, 'Wet season trial', 'Yield in the wet season', 'Wet season 2010 trial'),
 (12, 'Wheat trial', 'Wheat yield', 'Wheat 2011 trial');

-- parent_id -1 marks a root project; dataset 10 is listed under projects 2 and 4
INSERT INTO project_tree (study_id, parent_id) VALUES
 (1, -1), (3, -1), (2, 1), (4, 1), (10, 2), (10, 4), (11, 2), (12, 3);

INSERT INTO wh_study_list (project_id, study_id) VALUES
 (1, 10), (1, 11), (2, 10), (2, 11), (3, 12), (4, 10);

INSERT INTO wh_sub_project_list (project_id, sub_project_id) VALUES (1, 2), (1, 4);

-- Terms, scales and methods
INSERT INTO standard_term VALUES
 (1, 'Plant height', 'PH', 'Height of the plant', 'Agronomic'),
 (2, 'Tiller number', 'TN', 'Tillers per plant', 'Agronomic'),
 (3, 'Leaf color', 'LC', 'Color of the leaf', 'Morphological'),
 (4, 'Remarks', 'RM', 'Free remarks', 'Morphological'),
 (5, 'Check entry', 'CK', 'Marks a check entry', 'Design'),
 (6, 'Season', 'SE', 'Growing season', 'Design');

INSERT INTO variable_scale VALUES
 (1, 'cm', 'CONTINUOUS'), (2, 'count', 'DISCRETE'), (3, 'Color scale', 'NOMINAL'), (4, 'text', 'TEXT');

INSERT INTO variable_method VALUES
 (1, 'Ruler', 'RU', 'Measured with a ruler'),
 (2, 'Counting', 'CO', 'Counted by hand'),
 (3, 'Visual', 'VI', 'Scored by eye'),
 (4, 'Field notes', 'FN', 'Written in the field'),
 (5, 'Caliper', 'CA', 'Measured with a caliper');

INSERT INTO scale_value VALUES (31, 3, 'Green', 'G'), (32, 3, 'Yellow', 'Y');

-- Samples: 101 and 102 share germplasm 1001 and the name IR64; 105's germplasm starts with 1001
INSERT INTO sample VALUES
 (101, 'IR64', 1001), (102, 'IR64', 1001), (103, 'IR72', 1002), (104, 'Azucena', 1003), (105, 'IR8', 10010);

-- Variables of each dataset; a SET variable stands for the dataset's variable set
INSERT INTO variable VALUES
 (1, 'Plant Height', 'MEASURED', 'DOUBLE', 1, 1, 1, 10),
 (2, 'Tiller Count', 'MEASURED', 'INTEGER', 2, 2, 2, 10),
 (3, 'Leaf Color', 'MEASURED', 'DISCRETE', 3, 3, 3, 10),
 (4, 'Notes', 'MEASURED', 'STRING', 4, 4, 4, 10),
 (5, 'Check', 'DESIGN', 'INTEGER', 5, 2, 2, 10),
 (6, 'Season', 'SINGLE_VALUE', 'STRING', 6, 4, 4, 10),
 (7, 'Panicle Length', 'MEASURED', 'DOUBLE', 1, 1, 5, 10),
 (8, 'Dry Season Traits', 'SET', NULL, NULL, NULL, NULL, 10),
 (9, 'Dry Season Set', 'SET', NULL, NULL, NULL, NULL, 10),
 (11, 'Plant Height', 'MEASURED', 'DOUBLE', 1, 1, 1, 11),
 (12, 'Tiller Count', 'MEASURED', 'INTEGER', 2, 2, 2, 11),
 (13, 'Leaf Color', 'MEASURED', 'DISCRETE', 3, 3, 3, 11),
 (14, 'Notes', 'MEASURED', 'STRING', 4, 4, 4, 11),
 (15, 'Check', 'DESIGN', 'INTEGER', 5, 2, 2, 11),
 (16, 'Season', 'SINGLE_VALUE', 'STRING', 6, 4, 4, 11),
 (17, 'Plant Height', 'SINGLE_VALUE', 'DOUBLE', 1, 1, 1, 11),
 (19, 'Wet Season Set', 'SET', NULL, NULL, NULL, NULL, 11),
 (21, 'Plant Height', 'MEASURED', 'DOUBLE', 1, 1, 1, 12),
 (22, 'Tiller Count', 'MEASURED', 'INTEGER', 2, 2, 2, 12),
 (26, 'Season', 'MEASURED', 'STRING', 6, 4, 4, 12),
 (29, 'Wheat Set', 'SET', NULL, NULL, NULL, NULL, 12);

INSERT INTO variable_set VALUES
 (1, 9, 'Dry Season Set', 'Variables of the dry season trial', 'REPRESENTATION'),
 (2, 19, 'Wet Season Set', 'Variables of the wet season trial', 'REPRESENTATION'),
 (3, 29, 'Wheat Set', 'Variables of the wheat trial', 'VARIATE'),
 (4, 8, 'Dry Season Traits', 'Traits scored at harvest', 'REPRESENTATION');

INSERT INTO variable_variable VALUES
 (9, 1, 1), (9, 2, 2), (9, 3, 3), (9, 4, 4), (9, 7, 5),
 (19, 11, 1), (19, 12, 2), (19, 13, 3), (19, 14, 4),
 (29, 21, 1), (29, 22, 2), (29, 26, 3),
 (8, 2, 1), (8, 1, 2);

-- Observation sets: a DATASET row per dataset (dataset 10 has a second one, 505, for its
-- harvest), one unit per sample; 506 and 513 mark IR72 a check entry outside the datasets,
-- and 514 marks IR64 one in dataset 11 alone
INSERT INTO observation_set VALUES
 (500, 10, NULL, 'DATASET', 'MEASURED'), (505, 10, NULL, 'DATASET', 'MEASURED'),
 (501, 10, 101, 'PLOT', 'MEASURED'), (502, 10, 103, 'PLOT', 'MEASURED'), (503, 10, 104, 'PLOT', 'MEASURED'),
 (506, 10, 103, 'ENTRY', 'DESIGN'),
 (510, 11, NULL, 'DATASET', 'MEASURED'),
 (511, 11, 102, 'PLOT', 'MEASURED'), (512, 11, 103, 'PLOT', 'MEASURED'), (513, 11, 103, 'ENTRY', 'DESIGN'),
 (514, 11, 102, 'ENTRY', 'DESIGN'),
 (520, 12, NULL, 'DATASET', 'MEASURED'),
 (521, 12, 105, 'PLOT', 'MEASURED'), (522, 12, 101, 'PLOT', 'MEASURED');

INSERT INTO oset_oset VALUES
 (500, 501), (500, 502), (500, 503), (505, 501), (505, 502), (510, 511), (510, 512), (520, 521), (520, 522);

-- The variable set of each DATASET observation set
CREATE TEMPORARY TABLE tmp_os_set (os INT, os_name VARCHAR(255), set_variable_id BIGINT);
INSERT INTO tmp_os_set VALUES
 (500, 'Dry Season 2010 plots', 9), (505, 'Dry Season 2010 harvest', 8),
 (510, 'Wet Season 2010 plots', 19), (520, 'Wheat Trial 2011 plots', 29);

-- Values: (observation set, variable, value)
CREATE TEMPORARY TABLE tmp_double (os INT, var BIGINT, val DOUBLE);
INSERT INTO tmp_double VALUES
 (501, 1, 100.5), (502, 1, 95), (503, 1, 110),
 (501, 7, 22.5), (502, 7, 20), (503, 7, 22.5),
 (511, 11, 98), (512, 11, 102), (510, 17, 100),
 (521, 21, 80), (522, 21, 85.5);
CREATE TEMPORARY TABLE tmp_int (os INT, var BIGINT, val INT);
INSERT INTO tmp_int VALUES
 (501, 2, 12), (502, 2, 10), (503, 2, 15),
 (511, 12, 11), (512, 12, 13),
 (521, 22, 8), (522, 22, 9),
 (506, 5, 1), (513, 15, 1), (514, 15, 1);
CREATE TEMPORARY TABLE tmp_string (os INT, var BIGINT, val VARCHAR(255));
INSERT INTO tmp_string VALUES
 (501, 4, 'tall'), (502, 4, 'short'), (503, 4, 'tall'),
 (511, 14, 'lodged'), (512, 14, 'tall'),
 (500, 6, 'Dry'), (510, 16, 'Wet'), (522, 26, 'Winter');
CREATE TEMPORARY TABLE tmp_discrete (os INT, var BIGINT, sv INT);
INSERT INTO tmp_discrete VALUES
 (501, 3, 31), (502, 3, 32), (503, 3, 31),
 (511, 13, 32), (512, 13, 31);

INSERT INTO variable_value SELECT os * 100 + var, var, 'DOUBLE' FROM tmp_double;
INSERT INTO variable_value SELECT os * 100 + var, var, 'INTEGER' FROM tmp_int;
INSERT INTO variable_value SELECT os * 100 + var, var, 'STRING' FROM tmp_string;
INSERT INTO variable_value SELECT os * 100 + var, var, 'DISCRETE' FROM tmp_discrete;
INSERT INTO value_double SELECT os * 100 + var, var, val FROM tmp_double;
INSERT INTO value_int SELECT os * 100 + var, var, val FROM tmp_int;
INSERT INTO value_string SELECT os * 100 + var, var, val FROM tmp_string;
INSERT INTO value_discrete SELECT os * 100 + var, var, sv FROM tmp_discrete;
INSERT INTO observation_set_value
 SELECT os, os * 100 + var FROM tmp_double UNION ALL SELECT os, os * 100 + var FROM tmp_int
 UNION ALL SELECT os, os * 100 + var FROM tmp_string UNION ALL SELECT os, os * 100 + var FROM tmp_discrete;

-- A second note on unit 512, a repeated value of one variable in one observation set
INSERT INTO variable_value VALUES (51264, 14, 'STRING');
INSERT INTO value_string VALUES (51264, 14, 'awned');
INSERT INTO observation_set_value VALUES (512, 51264);
-- and a second tiller count on unit 521, in the last column of dataset 12
INSERT INTO variable_value VALUES (52172, 22, 'INTEGER');
INSERT INTO value_int VALUES (52172, 22, 9);
INSERT INTO observation_set_value VALUES (521, 52172);

-- Warehouse and aggregate rows, derived from the rows above
CREATE TEMPORARY TABLE tmp_obs AS
 SELECT os.study_id, os.observation_set_id, sa.germplasm_id, sa.sample_name, v.variable_id, v.variable_type,
  vv.variable_value_id
 FROM observation_set_value osv
 INNER JOIN observation_set os ON os.observation_set_id = osv.observation_set_id
 INNER JOIN variable_value vv ON vv.variable_value_id = osv.variable_value_id
 INNER JOIN variable v ON v.variable_id = vv.variable_id
 LEFT JOIN sample sa ON sa.sample_id = os.sample_id;

INSERT INTO agg_study
 SELECT s.study_id,
  (SELECT count(*) FROM variable v WHERE v.study_id = s.study_id AND v.variable_type = 'MEASURED'),
  (SELECT count(DISTINCT germplasm_id) FROM tmp_obs o WHERE o.study_id = s.study_id),
  (SELECT count(*) FROM tmp_obs o WHERE o.study_id = s.study_id),
  (SELECT count(*) FROM observation_set os WHERE os.study_id = s.study_id AND os.os_type <> 'DATASET'),
  (SELECT count(*) FROM variable v WHERE v.study_id = s.study_id AND v.variable_type = 'SET')
 FROM study s WHERE s.study_type <> 'PROJECT';

INSERT INTO agg_project
 SELECT p.study_id,
  (SELECT count(*) FROM wh_study_list w WHERE w.project_id = p.study_id),
  (SELECT count(*) FROM project_tree t WHERE t.parent_id = p.study_id
     AND t.study_id IN (SELECT study_id FROM study WHERE study_type = 'PROJECT')),
  (SELECT count(*) FROM variable v INNER JOIN wh_study_list w ON w.study_id = v.study_id
     WHERE w.project_id = p.study_id AND v.variable_type = 'MEASURED'),
  (SELECT count(DISTINCT germplasm_id) FROM tmp_obs o INNER JOIN wh_study_list w ON w.study_id = o.study_id
     WHERE w.project_id = p.study_id),
  (SELECT count(*) FROM tmp_obs o INNER JOIN wh_study_list w ON w.study_id = o.study_id WHERE w.project_id = p.study_id),
  (SELECT count(*) FROM observation_set os INNER JOIN wh_study_list w ON w.study_id = os.study_id
     WHERE w.project_id = p.study_id AND os.os_type <> 'DATASET'),
  (SELECT count(*) FROM variable v INNER JOIN wh_study_list w ON w.study_id = v.study_id
     WHERE w.project_id = p.study_id AND v.variable_type = 'SET')
 FROM study p WHERE p.study_type = 'PROJECT';

INSERT INTO wh_germplasm_study_list
 SELECT DISTINCT study_id, germplasm_id, sample_name FROM tmp_obs WHERE germplasm_id IS NOT NULL;

INSERT INTO wh_germplasm_project_list
 SELECT DISTINCT w.project_id, o.germplasm_id, o.sample_name
 FROM tmp_obs o INNER JOIN wh_study_list w ON w.study_id = o.study_id WHERE o.germplasm_id IS NOT NULL;

INSERT INTO wh_variable_set_list
 SELECT t.os, t.os_name, w.project_id, vs.variable_set_id, vs.set_variable_id, vs.vs_name, vs.description
 FROM tmp_os_set t INNER JOIN variable_set vs ON vs.set_variable_id = t.set_variable_id
 INNER JOIN observation_set os ON os.observation_set_id = t.os
 INNER JOIN wh_study_list w ON w.study_id = os.study_id;

INSERT INTO agg_variable_set
 SELECT vs.set_variable_id, vs.variable_set_id, t.os,
  (SELECT count(*) FROM variable_variable vva WHERE vva.parent_variable_id = vs.set_variable_id),
  (SELECT count(DISTINCT o.germplasm_id) FROM tmp_obs o INNER JOIN oset_oset oo ON oo.child_os_id = o.observation_set_id
     INNER JOIN variable_variable vva ON vva.child_variable_id = o.variable_id
     WHERE oo.parent_os_id = t.os AND vva.parent_variable_id = vs.set_variable_id),
  (SELECT count(*) FROM tmp_obs o INNER JOIN oset_oset oo ON oo.child_os_id = o.observation_set_id
     INNER JOIN variable_variable vva ON vva.child_variable_id = o.variable_id
     WHERE oo.parent_os_id = t.os AND vva.parent_variable_id = vs.set_variable_id),
  (SELECT count(*) FROM oset_oset oo WHERE oo.parent_os_id = t.os)
 FROM tmp_os_set t INNER JOIN variable_set vs ON vs.set_variable_id = t.set_variable_id;

-- One row per measured term, value type and scale, with the studies, germplasm and
-- observations that use it
INSERT INTO wh_trait_vars_list
 SELECT st.standard_term_id, st.term_name, st.term_abbreviation, st.term_description, st.group_name,
  v.main_value_type, v.main_scale_id, sc.scale_name,
  count(DISTINCT o.study_id), count(DISTINCT o.germplasm_id), count(o.observation_set_id)
 FROM variable v INNER JOIN standard_term st ON st.standard_term_id = v.standard_term_id
 INNER JOIN variable_scale sc ON sc.scale_id = v.main_scale_id
 INNER JOIN tmp_obs o ON o.variable_id = v.variable_id
 WHERE v.variable_type = 'MEASURED'
 GROUP BY st.standard_term_id, v.main_value_type, v.main_scale_id;

-- The variables of each project's datasets
INSERT INTO wh_variable_list
 SELECT w.project_id, v.variable_id, v.variable_name, v.main_value_type, v.variable_type,
  v.standard_term_id, v.main_scale_id, v.main_method_id
 FROM variable v INNER JOIN wh_study_list w ON w.study_id = v.study_id WHERE v.variable_type <> 'SET';

-- The study-mart columns: the three fixed ones, then one per measured variable definition
-- with the statistics of its numeric values
INSERT INTO wh_studymart_vars_list (variable_id, variable_name, study_count, germplasm_count, observation_count)
 SELECT NULL, c.name, count(DISTINCT o.study_id), count(DISTINCT o.germplasm_id), count(DISTINCT o.observation_set_id)
 FROM (SELECT 'Main GID' AS name UNION ALL SELECT 'Germplasm Name' UNION ALL SELECT 'Study') c
 CROSS JOIN tmp_obs o WHERE o.germplasm_id IS NOT NULL GROUP BY c.name;
INSERT INTO wh_studymart_vars_list
 SELECT min(v.variable_id), v.variable_name, v.main_value_type, v.standard_term_id, st.term_name,
  v.main_scale_id, sc.scale_name, v.main_method_id, m.method_name,
  min(n.val), max(n.val), avg(n.val), std(n.val),
  count(DISTINCT o.study_id), count(DISTINCT o.germplasm_id), count(o.observation_set_id)
 FROM variable v INNER JOIN tmp_obs o ON o.variable_id = v.variable_id
 INNER JOIN standard_term st ON st.standard_term_id = v.standard_term_id
 INNER JOIN variable_scale sc ON sc.scale_id = v.main_scale_id
 INNER JOIN variable_method m ON m.method_id = v.main_method_id
 LEFT JOIN (SELECT variable_value_id AS id, value AS val FROM value_double
   UNION ALL SELECT variable_value_id, value FROM value_int) n ON n.id = o.variable_value_id
 WHERE v.variable_type = 'MEASURED'
 GROUP BY v.variable_name, v.main_value_type, v.standard_term_id, v.main_scale_id, v.main_method_id;

-- Measured values of the units and single values of the datasets, with their variable definition, as text
CREATE TEMPORARY TABLE tmp_val AS
 SELECT o.study_id, o.observation_set_id, o.germplasm_id, v.variable_id, v.variable_name, v.main_value_type, v.variable_type,
  v.standard_term_id, v.main_scale_id, v.main_method_id, st.term_name, sc.scale_name, m.method_name,
  o.variable_value_id, coalesce(cast(d.value AS CHAR), cast(i.value AS CHAR), s.value, sv.value) AS value,
  vd.scale_value_id, sv.symbol, coalesce(d.value, i.value) AS number
 FROM tmp_obs o INNER JOIN variable v ON v.variable_id = o.variable_id
 INNER JOIN standard_term st ON st.standard_term_id = v.standard_term_id
 INNER JOIN variable_scale sc ON sc.scale_id = v.main_scale_id
 INNER JOIN variable_method m ON m.method_id = v.main_method_id
 LEFT JOIN value_double d ON d.variable_value_id = o.variable_value_id
 LEFT JOIN value_int i ON i.variable_value_id = o.variable_value_id
 LEFT JOIN value_string s ON s.variable_value_id = o.variable_value_id
 LEFT JOIN value_discrete vd ON vd.variable_value_id = o.variable_value_id
 LEFT JOIN scale_value sv ON sv.scale_value_id = vd.scale_value_id
 WHERE (o.variable_type = 'MEASURED' AND o.germplasm_id IS NOT NULL) OR o.variable_type = 'SINGLE_VALUE';
CREATE TEMPORARY TABLE tmp_val_project AS
 SELECT w.project_id, t.study_id, t.germplasm_id, t.variable_id, t.variable_name, t.main_value_type,
  t.variable_type, t.standard_term_id, t.main_scale_id, t.main_method_id, t.term_name, t.scale_name, t.method_name,
  t.variable_value_id, t.value, t.scale_value_id, t.symbol, t.number FROM tmp_val t INNER JOIN wh_study_list w ON w.study_id = t.study_id;

-- Distinct values and their frequencies by study and project, then of the measured values
-- by germplasm, and study and germplasm
INSERT INTO agg_values_by_study_variable_value
 SELECT study_id, min(variable_id), variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id,
  term_name, scale_name, method_name, min(variable_value_id), count(*), value, scale_value_id, symbol, variable_type
 FROM tmp_val GROUP BY study_id, variable_name, main_value_type, variable_type, standard_term_id, main_scale_id, main_method_id, value;
INSERT INTO agg_values_by_project_variable_value
 SELECT project_id, min(variable_id), variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id,
  term_name, scale_name, method_name, min(variable_value_id), count(*), value, scale_value_id, symbol, variable_type
 FROM tmp_val_project GROUP BY project_id, variable_name, main_value_type, variable_type, standard_term_id, main_scale_id, main_method_id, value;
DELETE FROM tmp_val WHERE variable_type = 'SINGLE_VALUE';
INSERT INTO agg_values_by_germplasm_variable_value
 SELECT germplasm_id, min(variable_id), variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id,
  term_name, scale_name, method_name, min(variable_value_id), count(*), value, scale_value_id, symbol, variable_type
 FROM tmp_val GROUP BY germplasm_id, variable_name, main_value_type, variable_type, standard_term_id, main_scale_id, main_method_id, value;
INSERT INTO agg_values_by_study_germplasm_variable_value
 SELECT study_id, germplasm_id, min(variable_id), variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id,
  term_name, scale_name, method_name, min(variable_value_id), count(*), value, scale_value_id, symbol, variable_type
 FROM tmp_val GROUP BY study_id, germplasm_id, variable_name, main_value_type, variable_type, standard_term_id, main_scale_id, main_method_id, value;

-- Histogram partitions of the numeric values: level 1 below the middle of the range, level 2 from it
CREATE TEMPORARY TABLE tmp_part AS
 SELECT t.*, p.project_id, IF(t.number < (r.lo + r.hi) / 2, 1, 2) AS level
 FROM tmp_val_project p INNER JOIN tmp_val t ON t.variable_value_id = p.variable_value_id
 INNER JOIN (SELECT variable_name, variable_type, min(number) AS lo, max(number) AS hi FROM tmp_val
   WHERE number IS NOT NULL GROUP BY variable_name, variable_type) r
  ON r.variable_name = t.variable_name AND r.variable_type = t.variable_type;
INSERT INTO agg_values_by_study_variable_partition_min_max
 SELECT study_id, variable_id, variable_name, variable_type, standard_term_id, main_scale_id, main_method_id,
  term_name, scale_name, method_name, min(variable_value_id), count(DISTINCT variable_value_id), level, min(number), max(number)
 FROM tmp_part GROUP BY study_id, variable_id, level;
INSERT INTO agg_values_by_project_variable_partition_min_max
 SELECT project_id, min(variable_id), variable_name, variable_type, standard_term_id, main_scale_id, main_method_id,
  term_name, scale_name, method_name, min(variable_value_id), count(*), level, min(number), max(number)
 FROM tmp_part GROUP BY project_id, variable_name, variable_type, level;
INSERT INTO agg_values_by_germplasm_variable_partition_min_max
 SELECT germplasm_id, min(variable_id), variable_name, variable_type, standard_term_id, main_scale_id, main_method_id,
  term_name, scale_name, method_name, min(variable_value_id), count(DISTINCT variable_value_id), level, min(number), max(number)
 FROM tmp_part GROUP BY germplasm_id, variable_name, variable_type, level;

-- The measured variables of each unit observation set, for the study mart's complete headers
INSERT INTO wh_observation_variable
 SELECT DISTINCT observation_set_id, variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id,
  term_name, scale_name, method_name FROM tmp_val;
