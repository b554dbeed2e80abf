/*
 * Registers a Gradle task named generator that runs MyBatis Generator on
 * src/main/resources/generatorConfig.xml and sends every context's client, model and SQL map
 * output into this project's src/main tree.
 */
package cn.lanrotor

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.mybatis.generator.api.MyBatisGenerator
import org.mybatis.generator.config.xml.ConfigurationParser
import org.mybatis.generator.internal.DefaultShellCallback

class MybatisPlugin implements Plugin<Project> {

    @Override
    void apply(Project project) {

        def task = project.task("generator")
        def projectPath = project.projectDir.toString() + "/src/main/"
        def configPath = projectPath + "resources/generatorConfig.xml"

        task.getInputs().file(configPath)
        // With the config file as the declared input and this predicate always true, Gradle can
        // skip the task while that file is unchanged since the last run.
        task.outputs.upToDateWhen { true }

        task.doFirst {

            def warnings = new ArrayList<String>()

            def overwrite = false

            def cp = new ConfigurationParser(warnings)
            def config = cp.parseConfiguration(new File(configPath))
            // point every context's generated sources at this project's src/main
            config.getContexts().forEach { context ->
                context.javaClientGeneratorConfiguration?.targetProject = projectPath + "java"
                context.sqlMapGeneratorConfiguration?.targetProject = projectPath + "resources"
                context.javaModelGeneratorConfiguration.targetProject = projectPath + "java"
            }

            // With overwrite false, existing generated Java files are kept rather than replaced.
            def callback = new DefaultShellCallback(overwrite)

            def myBatisGenerator = new MyBatisGenerator(config, callback, warnings)

            // Null means no progress callback is passed.
            myBatisGenerator.generate(null)
        }

    }
}
